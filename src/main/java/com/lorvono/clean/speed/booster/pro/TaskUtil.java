/*
 * Measures device memory and frees it by stopping other apps' background processes, keeping the
 * candidates in shared static lists. The constructor stores the context, ActivityManager,
 * preferences and whitelist in static fields that kill and the helpers read, so an instance must
 * be built before any kill. Below API 26, kill calls getRunningProcess to rebuild the
 * running-process lists, picks entries by level, size and whitelist flag, and hands each package
 * to killPackagename. From API 26 on, it instead stops every installed package that is not
 * excluded and reports the change in available memory. Each boost that recovers a non-negative
 * amount adds that figure to a running total kept in shared preferences.
 */
package com.lorvono.clean.speed.booster.pro;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TaskUtil {
	private static List<TaskPackInfo> PackInfoList = new ArrayList<TaskPackInfo>(); // persistent installed packages list
	private static List<String> appNameList = new ArrayList<String>();//persistent installed apps 
	private static List<TaskPackInfo> smallPackInfoList = new ArrayList<TaskPackInfo>();//temp list for small memory tasks
	private static List<TaskPackInfo> InstallPackInfoList = new ArrayList<TaskPackInfo>();//temp list
	private static List<String> InstallappNameList = new ArrayList<String>();// temp installed apps list
	private static List<String> selappNameList = new ArrayList<String>();//filtered
	private static List<TaskPackInfo> selPackInfoList = new ArrayList<TaskPackInfo>();//filtered
	/**
	 * Shared by killPackagename, getMem, getRunningProcess and getCurrentRunningTasks; it stays
	 * null until the constructor runs.
	 */
	private static ActivityManager actvityManager;
	/**
	 * Package names held in one string and checked by substring in killPackagename. It is reloaded
	 * from preferences by the constructor and again at the start of every kill, so changes saved
	 * elsewhere are picked up on the next boost.
	 */
	public static String whitelist="";
    
	Handler mHandler = new Handler();
	
	static SharedPreferences pref ;
	static Context cont;
	
	/**
	 * Overwrites the static context, manager, preferences and whitelist, so the most recently
	 * built instance decides what every static helper uses.
	 */
	public TaskUtil(Context c, ActivityManager ac) 
	{
		cont=c;
		actvityManager = ac;
		pref = cont.getSharedPreferences("prf_654hfg", Context.MODE_PRIVATE);
		whitelist = pref.getString("whitlkivj","");
	}

	
	public static List<String> getSelAppName(){return selappNameList;}
	
	
	/**
	 * Divides the platform's available-memory figure, in bytes, by 1048576 to give MB; for example
	 * 2147483648 bytes gives 2048.0. Any failure leaves the result at -1.
	 */
	public static float getavailmem(Context cont){
		   float result = -1.0F;
		      try {
		          ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

		          ActivityManager activityManager=(ActivityManager) cont.getSystemService(Context.ACTIVITY_SERVICE);
		          activityManager.getMemoryInfo(mi);
		          result=mi.availMem / 1048576f; // in MB
		      } catch (Exception localException) {
		      }
		      
		      
		      return result;
	}

	   private static final String FILE_MEM_INFO = "/proc/meminfo";
	   public final String TOTAL_RAM = "totalram";

	   /**
	    * Returns total RAM in MB, or 0 if the file cannot be read or the number does not parse.
	    */
	   public static float readTot(){
	      float initial_memory = 0;

	      try{
	          FileReader fstream = new FileReader(FILE_MEM_INFO);
	          BufferedReader in = new BufferedReader(fstream, 8192);

	          String memory = in.readLine();

	          // Splitting on runs of whitespace turns "MemTotal:   3915776 kB" into ["MemTotal:",
	          // "3915776", "kB"], so index 1 holds the number.
	          String[] memoryTxt = memory.split("\\s+");
	           for(String i: memoryTxt){
	              Log.i(memory, i + "\t");
	          }
	          // The first meminfo line is read as "MemTotal: <n> kB". The division is on integers,
	          // so 3915776 kB gives 3824 MB and the remainder is dropped.
	          initial_memory = Integer.valueOf(memoryTxt[1]) / 1024;

	          in.close();
	      }      
	      catch(IOException | NumberFormatException e){  
	          initial_memory = 0;
	      }

	      return initial_memory;
	  }
	
	/**
	 * Both operands are in MB, so a total of 3824 with 1500.5 available gives 2323.5 used.
	 */
	public static float getUsedRam(Context cont){
		return (readTot() - getavailmem(cont));
	}

	/**
	 * Returns a summary text for display. If anything throws, it returns the initial error message
	 * instead. The fromservice flag only shortens the text on the pre-API 26 path.
	 */
	public String kill(int level, boolean fromservice){
		
		pref = cont.getSharedPreferences("prf_654hfg", Context.MODE_PRIVATE);
		whitelist = pref.getString("whitlkivj","");
		
		long killmem=0; //in bytes
		int numkilld = 0 ;
		String ret = "Error encountered while boosting memory";
		String levstr = "";
		// Levels 1 to 3 lower the size bar to 1023, so more entries qualify than at level 0's
		// 6144. A level outside 0 to 3 keeps 6144 and an empty label.
		long sizelim = 6144;
		switch (level) {
		case 0:
			sizelim = 6144;
			levstr = "Quick";
			break;
		case 1:
			sizelim = 1023;
			levstr = "Normal";
			break;
		case 2:
			sizelim = 1023;
			levstr = "System";
			break;
		case 3:
			sizelim = 1023;
			levstr = "Deep";
			break;
		default:
			break;
		}
		
		DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		    
		try{
			//below 8.0
			if(Build.VERSION.SDK_INT <Build.VERSION_CODES.O){
				getRunningProcess(level);
				
				StringBuilder rs;
				
				selPackInfoList.clear();
				selappNameList.clear();
				
				// At level 2 and above every listed entry is selected. Below that, an entry must
				// be unflagged and its getSize()/1024 must exceed sizelim.
				for(int i=0;i<PackInfoList.size();i++){
				
					// if level is 2 or greater than 2 then surpress the whitelist
					if(level >=2 ){
						selPackInfoList.add(PackInfoList.get(i));
						selappNameList.add(PackInfoList.get(i).getAppName());
					} else {
					
					// regular 
					if(!PackInfoList.get(i).isWhite())
						
						if (PackInfoList.get(i).getSize()/1024>sizelim){
							selPackInfoList.add(PackInfoList.get(i));
							selappNameList.add(PackInfoList.get(i).getAppName());
						}		
				}
			}
				

				// Entries flagged white are still skipped here. Only packages that killPackagename
				// accepts add their size and count, so whitelisted or own-package entries do not
				// inflate the totals.
				for (int i =0;i<selPackInfoList.size();i++){
					if (selPackInfoList.get(i).isWhite()==false){
						if(!killPackagename(selPackInfoList.get(i).getPackageName()))
							continue;
						killmem+=selPackInfoList.get(i).getSize();
						++numkilld;
					}
				}
				
				// kill small processes if level is 2 or more
				if(level>=2){
					// Each small entry is tried on its own; an exception on one is swallowed so
					// the rest still run.
					for(int i=0;i<smallPackInfoList.size();i++){
						try{
							if(!killPackagename(smallPackInfoList.get(i).getPackageName()))
								continue;
							killmem+=smallPackInfoList.get(i).getSize();
							++numkilld;
						}
						catch(Exception e){}
					}
				}
				
			    rs = new StringBuilder();
				
			    if(!fromservice){
			    rs.append("Memory Boosted successfully!!" + "\n");
				rs.append("Boost Level: " + levstr + "\n");
				rs.append("Tasks killed: " + Integer.toString(numkilld) + "\n");
			    }
			    else {
			    	rs.append("Tasks killed: " + Integer.toString(numkilld) + ", ");
			    }
				// Converts the summed sizes by dividing by 1048576; for example, a killmem of
				// 2097152 is shown as 2.00.
				float km=killmem/1048576f;
				// Adds this boost to a cumulative float in preferences; commit writes it
				// synchronously before the text is returned.
				float predmem=  pref.getFloat("prf_987gvg789",0);
			    predmem+=km;
			    pref.edit().putFloat("prf_987gvg789", predmem).commit();
				rs.append("Memory recovered: " + df.format(km) + " MB");
				ret = rs.toString();
			}else { // 8.0+
				//oreo+
				
				InstallPackInfoList.clear();
				InstallappNameList.clear();
				
				// Enumerates installed packages rather than running ones. Packages without a
				// versionName are skipped, and system packages are skipped below level 2. Each one
				// is added to InstallPackInfoList, which getRunningProcess later uses for labels
				// and icons.
				List<PackageInfo> packagess= cont.getPackageManager().getInstalledPackages(0);
				
				int i;
				for(i=0;i<packagess.size();i++) {
					PackageInfo pack =packagess.get(i);
					if(pack.versionName==null)
						continue ;
					String appName = pack.applicationInfo.loadLabel(cont.getPackageManager()).toString();
					String packageName= pack.packageName;
					Drawable appIcon = pack.applicationInfo.loadIcon(cont.getPackageManager());
					//no system apps if level is less than 2
					if((isSystemPackage(getPackageInfoFromPackageName(packageName),level)))
						continue;
					//skip native apps, this app and excluded packages
					if(packageName.startsWith("android."))
						continue;
					if(packageName.equals(cont.getPackageName()))
						continue;
					if(packageName.equals("com.htc.launcher"))
						continue;
					if(packageName.equals("com.htc.android.mail"))
						continue;
					
					// add to the list
					
					TaskPackInfo pi = new TaskPackInfo(appName,packageName,appIcon,-1,0,0,false);
					InstallPackInfoList.add(pi);
					InstallappNameList.add(appName);
				}
				// Available memory is sampled before and after the kills so the result reflects
				// the observed change rather than per-process sizes.
				float kmin = getavailmem(cont);
				for (i=0;i<InstallPackInfoList.size();i++){
					killPackagename(InstallPackInfoList.get(i).getPackageName());
				}

				StringBuilder rs = new StringBuilder();
				
				rs.append("Memory Boosted successfully!" + "\n");
				
		
				// For example, 1500.0 MB before and 1620.5 MB after gives 120.50. A negative
				// change is shown as about 1 MB and is not added to the stored total.
				float km =  getavailmem(cont) - kmin;
				if(km>=0){
					rs.append("Memory recovered: " +df.format(km)+" MB");
				float predmem =  pref.getFloat("prf_987gvg789",0);
				predmem +=km;
				pref.edit().putFloat("prf_987gvg789", predmem).commit();
				} else {
					rs.append("Memory recovered: ~1 MB");
				}
				ret = rs.toString();
			}
			
		} catch (Exception e) {		}
		return ret;
	}
	

	
	
	
	
	/*
	 * kill the processes of the given package; false when the package is skipped
	 */
	@SuppressLint("NewApi")
	private static boolean killPackagename(String pakname){
		// Rejects framework packages, this app and any name found inside the whitelist string.
		// Because the check is a substring match, "com.a" is skipped when the whitelist holds
		// "com.ab". Returns true once a kill was attempted, even if the calls threw.
		if(pakname.startsWith("android."))
			return false;
		if(pakname.equals("com.lorvono.clean.speed.booster.pro"))
			return false;
		if(whitelist.contains(pakname))
			return false;
			
		// Above API 7 it calls killBackgroundProcesses and then restartPackage, each in its own
		// try; on older releases it calls only restartPackage.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1){
		try{
		actvityManager.killBackgroundProcesses(pakname);
		}catch(Exception e) {e.printStackTrace();
		}
		try{
	    actvityManager.restartPackage(pakname);
		}catch(Exception e){
			e.printStackTrace();}
		}
		else 
		{
			try{actvityManager.restartPackage(pakname);}catch(Exception e){
				e.printStackTrace();}
		}
		return true;
	}
	

	
	/**
	 * Sums the total PSS, which the platform reports in kB, over all given pids. Returns 0 if the
	 * query fails.
	 */
	private static int getMem(int pid[]){
		int memo = 0;
		try {Debug.MemoryInfo mem[] = actvityManager.getProcessMemoryInfo(pid);
			
			for (int i =0; i<mem.length;i++){
				memo+=mem[i].getTotalPss();
			}
		} catch(Exception e) {}
		return memo;
	}
	
	//true if the package has the system flag
	static boolean isSystemPackageO(PackageInfo pkgInfo) {
	    // Checks only the FLAG_SYSTEM bit, whatever the boost level.
	    return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}
	
 /**
  * At level 2 and above it returns false without reading pkgInfo, so a null argument is harmless
  * there.
  */
 static boolean isSystemPackage(PackageInfo pkgInfo, int level) {
		 //if 2 or more then dont care like system packges
		 if(level>=2)
			 return false;
		 else {
			 return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
		 }
	    
	}
	
	/**
	 * Rescans the full installed-package list on each call and returns null when the name is not
	 * installed.
	 */
	private PackageInfo getPackageInfoFromPackageName(String pkname){
		List<PackageInfo> packagess= cont.getPackageManager().getInstalledPackages(0);
		PackageInfo info;
		for(int i=0;i<packagess.size();i++){
			 	info = packagess.get(i);
			 	if(info.packageName.equals(pkname))
			 		return info;
			
		}
		return null;
	}
	

	
	/**
	 * Marks already-listed entries whose label matches a running task's top-activity app. Each
	 * such entry gets that app's system flag as its white flag. It relies on getRunningProcess
	 * having filled appNameList and PackInfoList first.
	 */
	public void getCurrentRunningTasks(int level) {
	        List<ActivityManager.RunningTaskInfo> taskList = actvityManager.getRunningTasks(Integer.MAX_VALUE);
			PackageManager pack = cont.getPackageManager();
	        for (int i = 0; i < taskList.size(); i++){
	        	String tname = taskList.get(i).topActivity.getPackageName();
	        	if(tname.startsWith("android."))//for native apps
	        		continue ;
	        	if(tname.equals("com.lorvono.clean.speed.booster.pro")) // skip this app
	        		continue ;
	        	boolean mflag = isSystemPackage(getPackageInfoFromPackageName(tname), level);
	        	String appName = "";
				try {
					appName = (String) pack.getApplicationLabel(pack.getApplicationInfo(tname, PackageManager.GET_META_DATA));
				} catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
				
	        	// Entries are matched by label, so every entry that shares the label gets the same
	        	// flag.
	        	if (appNameList.contains(appName)){
	        		for (int j =0;j<PackInfoList.size();j++){
					if (PackInfoList.get(j).getAppName().equals(appName))
						PackInfoList.get(j).setWhite(mflag);
	        	}
	        	}
	        	
	    }
	     
	}
	

	/*
	 * fetch running apps/services
	 */
	@SuppressWarnings("deprecation")
	public void getRunningProcess(int level) {
		// All three lists are cleared so each call reflects only what is running now.
		PackInfoList.clear(); // clear anything from the list
		appNameList.clear();// remove all present items -- refreshing necessary
		smallPackInfoList.clear();
		
		List<RunningAppProcessInfo > procInfo = actvityManager.getRunningAppProcesses();
		
		// Asks for at most 30 running services.
		List<RunningServiceInfo> servInfo =
				      actvityManager.getRunningServices(30);
		
		// Above API 21 the candidates come from running services. Earlier releases use running app
		// processes, which carry importance and package lists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
			for(int i=0;i<servInfo.size();i++){
				RunningServiceInfo services = servInfo.get(i);
					ComponentName serviceCMP = services.service;
					String packageName = serviceCMP.getPackageName();
					int pid = services.pid;
					int memm = getMem(new int[]{pid});
					boolean mwhite=false; 
				TaskPackInfo pki = getPackInfoFromPackageName(packageName);
				// Skips packages already listed under their label, or under their package name
				// when no install entry exists. Only regular-size entries go into appNameList, so
				// small entries are not deduplicated.
				if(pki!=null){
					if(appNameList.contains(pki.getAppName()))
						continue;
				} else 
				if(appNameList.contains(packageName))
					continue;
				if(packageName.startsWith("android."))
					continue;
				if(packageName.equals("com.lorvono.clean.speed.booster.pro"))
					continue;
				if(packageName.equals("com.htc.launcher"))
					continue;
				if(packageName.equals("com.htc.android.mail"))
					continue;
				// Sizes are PSS in kB. Below 1024 an entry goes to the small list, and above 1024
				// to the regular list. An entry of exactly 1024 lands in neither, because both the
				// regular and else branches require more than 1024.
				if(memm<1024){ // low memory task/package
					if(pki!=null){
						TaskPackInfo pi = new TaskPackInfo(pki.getAppName(),packageName,pki.getAppIcon(),pid,memm,2,false);
						smallPackInfoList.add(pi);
					} else {
						TaskPackInfo pi = new TaskPackInfo(packageName,packageName,null,pid,memm,2,false);
						smallPackInfoList.add(pi);
					}
				} else {
			
				//regular ones
					//for depper boosting the white is just false 
					//only levels less than 2 are whitelisted
					if(!(level>=2)){
						// Level 0 flags any system package. Level 1 flags a system package only
						// when it uses more than 12288 kB. Any lookup failure leaves the flag
						// false.
						try{	if(level==0)
							mwhite = isSystemPackage(getPackageInfoFromPackageName(packageName),level);
							else if(level==1)
								mwhite = isSystemPackage(getPackageInfoFromPackageName(packageName),level) && 
								(memm>12*1024 );
						}catch(Exception e){}
					}
					if(pki!=null){
						if(memm>1*1024){
							TaskPackInfo pi = new TaskPackInfo(pki.getAppName(),packageName,pki.getAppIcon(),pid,memm,2,mwhite);
							PackInfoList.add(pi);
							appNameList.add(pki.getAppName());
						}
					} else {
						if(memm>1*1024){
						TaskPackInfo pi1 = new TaskPackInfo(packageName,packageName,null,pid,memm,2,mwhite);
						PackInfoList.add(pi1);
						appNameList.add(packageName);
						}
					}
					
				}
				}
			
		}
			
		else {
		// This path has no deduplication, so a package with several processes can appear once per
		// process.
		for (int i = 0; i < procInfo.size(); i++){
	          
	            RunningAppProcessInfo process = procInfo.get(i);
	            int importance = process.importance;
	            int pid = process.pid;
	            String name = process.processName;
	            boolean mwhite = false;
	            Log.v("manager", "task " + name + " pid: " + pid + " has importance: " + importance + " WILL KILL");
	            String pkl[] = procInfo.get(i).pkgList;
	            int memm = getMem(new int[]{pid});
	            
	            String packageName = getPackageNameFrompkglist(name, pkl);
	            TaskPackInfo pki = getPackInfoFromPackageName(packageName);
	             
	             if(packageName.startsWith("android."))
	             	continue ;
	             if(packageName.equals("com.lorvono.clean.speed.booster.pro")) // me dont kill me ?
	             	continue ;
	             if(packageName.equals("com.htc.launcher"))
					continue;
				 if(packageName.equals("com.htc.android.mail"))
					continue;
				 // Processes at service, foreground or visible importance are never listed, so
				 // they are never killed on this path.
				 if(importance == RunningAppProcessInfo.IMPORTANCE_SERVICE || 
	            	   importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND   ||
	            	   importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE)
	               	continue ;
	               
	             
	             if(memm<1024){ // low memory task/package
		                 if(pki!=null){
		                 	TaskPackInfo pi = new TaskPackInfo(pki.getAppName(),packageName,pki.getAppIcon(),pid,memm,2,false);
		                 	smallPackInfoList.add(pi);
		                 }else{ //use name as id
		                 	TaskPackInfo pi = new TaskPackInfo(name,packageName,null,pid,memm,2,false);
		                 	smallPackInfoList.add(pi);
		                 }
		                 continue ;
		           } 
	             else { //regular ones
	            
	             if(!(level>=2)){
					// Same rules as the service path, with the importance conditions added as
					// alternatives to the memory test for level 1.
					try{	if(level==0)
						mwhite = isSystemPackage(getPackageInfoFromPackageName(packageName),level);
						else if(level==1)mwhite = isSystemPackage(getPackageInfoFromPackageName(packageName),level) && (memm>12*1024 ||  
								importance == RunningAppProcessInfo.IMPORTANCE_SERVICE ||
								importance == RunningAppProcessInfo.IMPORTANCE_VISIBLE);
					}catch(Exception e){}
				}
	             
	             if(pki!=null){
	                 	if(memm>1*1024){
		                 	TaskPackInfo pi = new TaskPackInfo(pki.getAppName(),packageName,pki.getAppIcon(),pid,memm,2,mwhite);
		                 	PackInfoList.add(pi);
		                 	appNameList.add(pki.getAppName());
	                 		}
	                 	} else { //use name as id
	                 		if(memm>1*1024){
	                 	TaskPackInfo pi = new TaskPackInfo(name,packageName,null,pid,memm,2,mwhite);
	                 	PackInfoList.add(pi);
	                 	appNameList.add(name);
	                 	}
	                 	}
	             }
	              
	      }
			}
	      
	     
	}
	
	/**
	 * Looks only in InstallPackInfoList, which is filled by the API 26+ path of kill and by
	 * upDateInstallationData. Otherwise it returns null and the package or process name is used as
	 * the label.
	 */
	private TaskPackInfo getPackInfoFromPackageName(String Packname){
		for(int i=0;i<InstallPackInfoList.size();i++){
			if(InstallPackInfoList.get(i).getPackageName().equals(Packname))
				return InstallPackInfoList.get(i);
		}
		return null;
	}
	
	/**
	 * If the process lists exactly one package, that package is returned. Otherwise the first nine
	 * characters of the process name pick the first matching package: "com.alpha:remote" with
	 * ["org.x", "com.alpha.core"] gives "com.alpha.core". A name shorter than nine characters, or
	 * no match, returns the process name itself.
	 */
	private String getPackageNameFrompkglist(String procesName, String[] Packlist){
		if(Packlist.length!=1){
			CharSequence pn =null;
			try{
			pn = procesName.subSequence(0, 9);
			}catch(IndexOutOfBoundsException e){}
			for (int i =0;i<Packlist.length;i++){
				if(pn!=null){
				if(Packlist[i].startsWith(pn.toString()))
					return Packlist[i];
				}
			}
			return procesName;
		}
		else return Packlist[0];
	}
	
	/**
	 * Returns false on any Throwable, including errors, and true once the lists are filled.
	 */
	public boolean upDateInstallationData(int level){
		try{
			List<PackageInfo> packagess= cont.getPackageManager().getInstalledPackages(0);
			int i;
			for(i=0;i<packagess.size();i++){
				PackageInfo pack =packagess.get(i);
				if(pack.versionName==null)
					continue ;
				String appName = pack.applicationInfo.loadLabel(cont.getPackageManager()).toString();
				String packageName= pack.packageName;
				// Below level 2 system packages are left out; at level 2 or more every package
				// with a versionName is added.
				if((isSystemPackage(getPackageInfoFromPackageName(packageName),level)))
					continue;
				TaskPackInfo pi = new TaskPackInfo(appName,packageName,null,-1,0,0,false);
				InstallPackInfoList.add(pi);
				InstallappNameList.add(appName);
			}
			// PackInfoList gets a copy of InstallPackInfoList, so clearing either one later leaves
			// the other. Entries are appended without clearing first, so repeated calls add the same
			// packages again.
			PackInfoList =  new ArrayList<TaskPackInfo>(InstallPackInfoList);
			return true;
		}catch(Throwable t) {return false;}
		
	}
	
}
