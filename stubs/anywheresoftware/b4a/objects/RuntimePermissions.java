// Stand-in for the B4A runtime's RuntimePermissions: of it the code asks for the app's own external storage
// folders (Context.getExternalFilesDir/getExternalFilesDirs), which need no permission, and whether the
// user has granted a permission.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.util.ArrayList;

public class RuntimePermissions {

	/** True when the app holds permission (Android's own permission state). */
	public boolean Check(String permission) {
		return BA.applicationContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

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
