// Stand-in for the B4A runtime's RuntimePermissions: of it the code only asks for the app's own
// external storage folders (Context.getExternalFilesDir/getExternalFilesDirs), which need no permission.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.util.ArrayList;

public class RuntimePermissions {

	/** The app's folder on the primary external storage, with subFolder (created) if not empty. */
	public String GetSafeDirDefaultExternal(String subFolder) {
		return withSub(BA.applicationContext.getExternalFilesDir(null), subFolder);
	}

	/** The app's folders on every external storage that is mounted, each with subFolder (created) if not empty. */
	public String[] GetAllSafeDirsExternal(String subFolder) {
		ArrayList<String> dirs = new ArrayList<String>();
		for (File dir : BA.applicationContext.getExternalFilesDirs(null))
			if (dir != null)
				dirs.add(withSub(dir, subFolder));
		return dirs.toArray(new String[0]);
	}

	private static String withSub(File dir, String subFolder) {
		if (subFolder.length() > 0) {
			dir = new File(dir, subFolder);
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
