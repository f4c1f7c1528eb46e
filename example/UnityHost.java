/*
 * Replays a script of plugin calls against a Robolectric-started UnityPlayerProxyActivity. Each
 * non-blank line not starting with # holds Class.Method followed by pipe-separated text arguments.
 * The method is looked up on that class in com.beldavan.unityplugin by name and argument count,
 * its arguments are converted to its parameter types, and it is invoked statically. The main
 * looper is idled after every line so that posted UI work runs before the next one. At the end the
 * activity's view tree is printed, then the latest dialog's tree if that dialog is showing.
 */
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerProxyActivity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the host's part of a Unity game: starts Unity's activity, then makes the static calls read
 * from the file named by -Dcalls, one a line as Class.Method|arg|arg|..., and at the end prints the
 * views that show. Run: mvn -q test -Dtest=UnityHost -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup().get();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			// Limit -1 keeps trailing empty fields, so "A.B|x|" is a two-argument call whose
			// second argument is the empty string.
			String[] parts = line.split("\\|", -1);
			int dot = parts[0].lastIndexOf('.');
			try {
				Method method = null;
				for (Method m : Class.forName("com.beldavan.unityplugin." + parts[0].substring(0, dot)).getMethods()) {
					// When overloads share a name and arity, the last one listed wins; when none
					// matches, the call fails inside the try and is reported as failed.
					if (m.getName().equals(parts[0].substring(dot + 1)) && m.getParameterCount() == parts.length - 1) {
						method = m;
					}
				}
				Object[] args = new Object[parts.length - 1];
				for (int i = 0; i < args.length; i++) {
					args[i] = convert(parts[i + 1], method.getParameterTypes()[i]);
				}
				method.invoke(null, args);
			} catch (Exception e) {
				// invoke wraps what the called method throws, so its cause is printed when there
				// is one.
				System.out.println("  failed: " + (e.getCause() != null ? e.getCause() : e));
			}
			ShadowLooper.idleMainLooper();
		}
		print(activity.getWindow().getDecorView(), "");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog:");
			print(dialog.getWindow().getDecorView(), "");
		}
	}

	private static Object convert(String text, Class<?> type) {
		// Only these four primitives are parsed; every other parameter gets the raw text.
		// parseBoolean gives false for anything but "true", in any letter case.
		if (type == int.class) return Integer.parseInt(text);
		if (type == long.class) return Long.parseLong(text);
		if (type == float.class) return Float.parseFloat(text);
		if (type == boolean.class) return Boolean.parseBoolean(text);
		return text;
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight()
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
