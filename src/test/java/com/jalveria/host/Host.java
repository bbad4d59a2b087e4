package com.jalveria.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalveria.server.AppServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The host's part of the start and the tests: it launches the manifest's launcher activity,
 * follows the activities and services the app starts as Android would, and gives what a person's
 * fingers (click, type, swipe, back, wait) and the phone's own apps (pick) would give.
 */
public class Host {
	/** One open screen: its controller, the intent it was started with and its request code. */
	static class Screen {
		ActivityController<? extends Activity> controller;
		IntentForResult start;
		Screen(ActivityController<? extends Activity> c, IntentForResult s) { controller = c; start = s; }
		Activity activity() { return controller.get(); }
	}

	public final List<Screen> stack = new ArrayList<>();
	/** Requests for other apps (camera, gallery, crop, ...), answered by pick(). */
	public final List<IntentForResult> external = new ArrayList<>();
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	private final MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	private int toasts;

	/** A phone with its storage mounted, its windows in touch mode as after any touch. */
	public Host() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
	}

	/** Starts the manifest's launcher activity and returns it. */
	public Activity launch() {
		warmUp();
		Application a = RuntimeEnvironment.getApplication();
		Intent intent = a.getPackageManager().getLaunchIntentForPackage(a.getPackageName());
		open(new IntentForResult(intent, -1));
		Activity launched = top();
		settle();
		return launched;
	}

	private static boolean warm;

	/**
	 * Shows a plain screen once before the app's first: a cold host takes seconds to load the
	 * framework, which the app's real-time timers (a splash's) would see and a phone would not.
	 */
	private static void warmUp() {
		if (warm) return;
		warm = true;
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		c.get().setContentView(new TextView(c.get()));
		c.pause().stop().destroy();
	}

	/** Opens a screen as another app or screen would, with the given intent (extras included). */
	public Activity start(Class<? extends Activity> cls, Intent intent) {
		open(new IntentForResult(intent.setClass(RuntimeEnvironment.getApplication(), cls), -1));
		settle();
		return top();
	}

	public Activity top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity(); }

	/** Runs the main looper and follows what the app started or finished until nothing changes and the server has been idle a moment (replies on their way are handled). */
	public void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long quiet = System.currentTimeMillis(), end = quiet + 5000;
		while (System.currentTimeMillis() < end) {
			looper.idleFor(Duration.ofMillis(20));
			if (top() != null) frame(window());
			if (follow() || !AppServer.quiet(100)) quiet = System.currentTimeMillis();
			else if (System.currentTimeMillis() - quiet >= 100) return;
			try { Thread.sleep(5); } catch (InterruptedException e) { return; }
		}
	}

	/** What drawing a frame does for scrolling views (pagers, lists): moves them on to this moment. */
	private static void frame(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) frame(((ViewGroup) v).getChildAt(i));
		}
	}

	private boolean follow() {
		boolean changed = false;
		IntentForResult next;
		while ((next = app.getNextStartedActivityForResult()) != null) {
			ComponentName c = next.intent.getComponent();
			if (c == null) {
				external.add(next);
				System.out.println("(request for another app: " + next.intent + ")");
			} else {
				open(next);
			}
			changed = true;
		}
		Intent service;
		while ((service = app.getNextStartedService()) != null) {
			startService(service);
			changed = true;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			Screen s = stack.get(i);
			if (!s.activity().isFinishing()) continue;
			boolean wasTop = i == stack.size() - 1;
			stack.remove(i);
			int code = shadowOf(s.activity()).getResultCode();
			Intent data = shadowOf(s.activity()).getResultIntent();
			s.controller.pause().stop().destroy();
			if (wasTop && !stack.isEmpty()) {
				Screen below = stack.get(stack.size() - 1);
				if (s.start.requestCode >= 0) {
					shadowOf(below.activity()).receiveResult(s.start.intent, code, data);
				}
				below.controller.restart().resume();
			}
			changed = true;
		}
		return changed;
	}

	@SuppressWarnings("unchecked")
	private void open(IntentForResult start) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(start.intent.getComponent().getClassName());
			if (!stack.isEmpty()) {
				Screen below = stack.get(stack.size() - 1);
				if (!below.activity().isFinishing()) below.controller.pause().stop();
			}
			Screen s = new Screen(Robolectric.buildActivity(cls, start.intent), start);
			stack.add(s);
			s.controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) {
		try {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lets the media player (Robolectric's, a device stand-in) play what an address serves: a WAV,
	 * AU or AIFF file plays for its length; anything else cannot be set as its data source.
	 */
	public static void playServedAudio() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try (InputStream in = new URL(ReflectionHelpers.<String>getField(source, "dataSource")).openStream()) {
				AudioInputStream a = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
				return new ShadowMediaPlayer.MediaInfo((int) (a.getFrameLength() * 1000 / a.getFormat().getFrameRate()), 0);
			} catch (Exception e) {
				return null;
			}
		});
	}

	/** Waits ms milliseconds of real time (the app's timers run on their own threads), running the looper. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			try { Thread.sleep(20); } catch (InterruptedException e) { return; }
			settle();
		}
		settle();
	}

	/** Waits until cond holds (network replies), up to 10 s. */
	public boolean waitFor(java.util.function.BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			settle();
			if (cond.getAsBoolean()) return true;
			try { Thread.sleep(20); } catch (InterruptedException e) { break; }
		}
		return cond.getAsBoolean();
	}

	/** The root view a person sees on top: a showing popup or dialog, else the top screen. */
	public View window() {
		PopupWindow p = app.getLatestPopupWindow();
		if (p != null && p.isShowing()) return p.getContentView().getRootView();
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) return d.getWindow().getDecorView();
		return top().getWindow().getDecorView();
	}

	/** The first visible view with the id name or text target; "target#N" gives the Nth (from 1). */
	public View find(String target) {
		List<View> all = new ArrayList<>();
		find(window(), target, all);
		if (all.isEmpty() && target.matches(".+#\\d+")) {
			int hash = target.lastIndexOf('#'), n = Integer.parseInt(target.substring(hash + 1));
			find(window(), target.substring(0, hash), all);
			all = all.size() >= n && n > 0 ? all.subList(n - 1, n) : new ArrayList<View>();
		}
		if (all.isEmpty()) throw new AssertionError("no visible view '" + target + "' on " + describe());
		return all.get(0);
	}

	/** Whether a person can see the view: shown and at least partly on the screen. */
	private static boolean seen(View v) {
		return v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect());
	}

	private static void find(View v, String target, List<View> found) {
		if (!seen(v)) return;
		if (target.equals(idName(v)) || target.equals(picture(v)) || target.equals(v.getClass().getSimpleName())
				|| (v instanceof TextView && target.contentEquals(((TextView) v).getText()))) found.add(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), target, found);
		}
	}

	static String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() < 0x01000000) return null;
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The name of the picture an image without an id shows (a button with only an icon). */
	static String picture(View v) {
		if (v.getId() != View.NO_ID || !(v instanceof ImageView) || ((ImageView) v).getDrawable() == null) return null;
		int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
		return res > 0 ? v.getResources().getResourceEntryName(res) : null;
	}

	/** Taps a view: the view itself, its clickable ancestor (a spinner opens), or the list row holding it. */
	public void click(String target) {
		View v = find(target);
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			if (c.getParent() instanceof AdapterView && !(c.getParent() instanceof Spinner) && !c.isClickable()) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
				break;
			}
			if (c.isClickable() || c.hasOnClickListeners()) {
				c.performClick();
				break;
			}
		}
		settle();
	}

	/** A finger tapping the middle of a view (for views that follow the touch rather than a click). */
	public void tap(String target) {
		View v = find(target);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	public void type(String id, String text) {
		((EditText) find(id)).setText(text);
		settle();
	}

	/** A finger moving across the visible part of the target view (the whole row in a list, or the whole screen) to the left, right, up or down. */
	public void swipe(String dir, String target) {
		View v = target == null ? window() : find(target);
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			if (c.getParent() instanceof AdapterView) v = c;
		}
		android.graphics.Rect r = new android.graphics.Rect();
		v.getGlobalVisibleRect(r);
		boolean across = "left".equals(dir) || "right".equals(dir), back = "left".equals(dir) || "up".equals(dir);
		float fix = across ? r.centerY() : r.centerX(), e = across ? 0.1f : 0.2f;
		float start = across ? r.left : r.top, length = across ? r.width() : r.height();
		float from = start + length * (back ? 1 - e : e);
		float to = start + length * (back ? e : 1 - e);
		View root = v.getRootView();
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 11; i++) {
			if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			float p = from + (to - from) * Math.min(i, 10) / 10;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, across ? p : fix, across ? fix : p, 0));
		}
		waitMs(500);
	}

	/** The back key: an open popup or dialog takes it, else it goes down and up through the screen's dispatchKeyEvent, as the phone delivers it. */
	public void back() {
		PopupWindow p = app.getLatestPopupWindow();
		Dialog d = ShadowDialog.getLatestDialog();
		if (p != null && p.isShowing()) p.dismiss();
		else if (d != null && d.isShowing()) d.onBackPressed();
		else {
			Activity a = top();
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle();
	}

	/**
	 * Answers the oldest pending request for another app as that app would: the gallery gives the
	 * picture's address in the media store, the camera writes the picture where it was asked to,
	 * the crop tool gives the picture back (written to its output address if one was given, else
	 * in "data").
	 */
	public void pick(File image) throws Exception {
		if (external.isEmpty()) throw new AssertionError("no pending request for another app");
		IntentForResult req = external.remove(0);
		Intent data = new Intent();
		byte[] bytes = java.nio.file.Files.readAllBytes(image.toPath());
		Uri out = req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if (out != null) {
			try (OutputStream o = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)) {
				o.write(bytes);
			}
			data.setData(out);
		} else if ("com.android.camera.action.CROP".equals(req.intent.getAction())
				|| MediaStore.ACTION_IMAGE_CAPTURE.equals(req.intent.getAction())) {
			data.putExtra("data", BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		} else {
			data.setData(media.add(image));
		}
		shadowOf(top()).receiveResult(req.intent, Activity.RESULT_OK, data);
		settle();
	}

	/** The current screen, its toast if a new one showed, and the ids and texts of its visible views. */
	public String describe() {
		StringBuilder b = new StringBuilder("== ").append(top() == null ? "(none)" : top().getClass().getName()).append('\n');
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			b.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		}
		if (top() != null) list(window(), b);
		return b.toString();
	}

	private static void list(View v, StringBuilder b) {
		if (!seen(v)) return;
		String id = idName(v);
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		String pic = picture(v);
		if (id != null || pic != null || (text != null && text.length() > 0)) {
			b.append("  ").append(id == null ? pic == null ? "-" : pic : id).append(" [").append(v.getClass().getSimpleName()).append(']');
			if (text != null) b.append(" \"").append(text).append('"');
			b.append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) list(g.getChildAt(i), b);
		}
	}

	/** Saves a PNG of what the screen shows under target/screens/. */
	public File shot(String name) throws Exception {
		View root = window();
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		File f = new File("target/screens/" + name + ".png");
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}
}
