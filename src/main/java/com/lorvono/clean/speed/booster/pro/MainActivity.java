/*
 * Shows used, total and available memory and ties four buttons to TaskUtil.kill, one per boost
 * level. A click shows kill's message in the result view and then refreshes the memory line.
 */
package com.lorvono.clean.speed.booster.pro;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

// start screen: memory figures and one button for each boost level of TaskUtil.kill
public class MainActivity extends Activity {

    // in the order of the levels: 0 Quick, 1 Normal, 2 System, 3 Deep
    private static final int[] LEVEL_BUTTONS = {R.id.quick, R.id.normal, R.id.system, R.id.deep};

    private TaskUtil taskUtil;
    private TextView memory;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((MainApplication) getApplication()).getDefaultTracker(true);
        // The TaskUtil constructor sets the static context and ActivityManager that kill uses, so
        // it must run before any click.
        taskUtil = new TaskUtil(this, (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        memory = findViewById(R.id.memory);
        result = findViewById(R.id.result);
        for (int i = 0; i < LEVEL_BUTTONS.length; i++) {
            // The index is copied to a final local so that each listener keeps its own level.
            final int level = i;
            findViewById(LEVEL_BUTTONS[i]).setOnClickListener(v -> {
                result.setText(taskUtil.kill(level, false));
                showMemory();
            });
        }
        showMemory();
    }

    private void showMemory() {
        memory.setText(getString(R.string.memory, TaskUtil.getUsedRam(this), TaskUtil.readTot(),
                TaskUtil.getavailmem(this)));
    }
}
