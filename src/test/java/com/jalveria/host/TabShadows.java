/*
 * Robolectric shadows that let tab screens run with the framework's own tab code and real tab
 * content activities. The three empty or constructor-only shadows step aside so TabActivity,
 * TabSpec and TabHost behave as on a device. TabActivityManager stands in for
 * LocalActivityManager: startActivity builds or reuses a controller per tab id and makes it
 * current, and dispatchPause/dispatchResume from the hosting activity pause and resume only that
 * current tab. A resumed set and a paused flag together ensure each tab activity sees alternating
 * resume and pause calls, never two in a row.
 */
package com.jalveria.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Shadows that give back the real TabActivity, TabHost and TabSpec (Robolectric fakes them and
 * starts no tab content), and a LocalActivityManager that builds each tab's activity.
 */
public class TabShadows {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
		/**
		 * The TabHost being built; each constructor below hands it to invokeConstructor so the
		 * framework constructor initialises this very instance.
		 */
		@RealObject TabHost real;

		/**
		 * Each overload forwards to the TabHost constructor with the same parameter list;
		 * ClassParameter pairs every value with its declared type so reflection picks the matching
		 * overload, including for a null AttributeSet.
		 */
		@Implementation
		protected void __constructor__(Context c) {
			Shadow.invokeConstructor(TabHost.class, real, ClassParameter.from(Context.class, c));
		}

		@Implementation
		protected void __constructor__(Context c, AttributeSet a) {
			Shadow.invokeConstructor(TabHost.class, real, ClassParameter.from(Context.class, c), ClassParameter.from(AttributeSet.class, a));
		}

		@Implementation
		protected void __constructor__(Context c, AttributeSet a, int style) {
			Shadow.invokeConstructor(TabHost.class, real, ClassParameter.from(Context.class, c), ClassParameter.from(AttributeSet.class, a), ClassParameter.from(int.class, style));
		}

		@Implementation
		protected void __constructor__(Context c, AttributeSet a, int style, int res) {
			Shadow.invokeConstructor(TabHost.class, real, ClassParameter.from(Context.class, c), ClassParameter.from(AttributeSet.class, a), ClassParameter.from(int.class, style), ClassParameter.from(int.class, res));
		}
	}

	/** Builds each tab's activity; the shown one pauses and resumes with its tab activity, as Android's does. */
	@Implements(LocalActivityManager.class)
	public static class TabActivityManager {
		/**
		 * One controller per tab id, so switching back to a tab reuses its existing activity
		 * instead of creating a second one.
		 */
		private final Map<String, ActivityController<? extends Activity>> activities = new HashMap<>();
		/**
		 * Activities currently resumed; the boolean results of add and remove decide whether
		 * resume or pause is actually called, which keeps the calls paired.
		 */
		private final Set<Activity> resumed = new HashSet<>();
		private ActivityController<? extends Activity> current;
		/**
		 * Set by dispatchPause and cleared by dispatchResume; while set, a newly shown tab is made
		 * current but not resumed.
		 */
		private boolean paused;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) {
			ActivityController<? extends Activity> a = activities.get(id);
			if (a == null) {
				try {
					// The class comes from the intent's explicit component, so each tab intent
					// must name its activity class.
					Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
					// The activity is created, started and post-created but not resumed here;
					// resuming is left to dispatchResume so it follows the host's paused state.
					a = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				activities.put(id, a);
			}
			// Leaving a tab pauses it only if it was resumed; re-showing the same tab skips this
			// because current equals a.
			if (current != null && current != a && resumed.remove(current.get())) current.pause();
			current = a;
			// Example: after the host's dispatchPause, switching tabs pauses nothing and resumes
			// nothing; the next dispatchResume then resumes only the newly current tab.
			if (!paused) dispatchResume();
			return a.get().getWindow();
		}

		@Implementation
		protected void dispatchResume() {
			paused = false;
			if (current != null && resumed.add(current.get())) current.resume();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			paused = true;
			if (current != null && resumed.remove(current.get())) current.pause();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// Null for an id never started.
			return activities.containsKey(id) ? activities.get(id).get() : null;
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}
	}
}
