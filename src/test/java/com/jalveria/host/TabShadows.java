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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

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
		@RealObject TabHost real;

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

	@Implements(LocalActivityManager.class)
	public static class TabActivityManager {
		private final Map<String, Activity> activities = new HashMap<>();
		private Activity current;

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) {
			Activity a = activities.get(id);
			if (a == null) {
				try {
					Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
					a = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				activities.put(id, a);
			}
			current = a;
			return a.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return activities.get(id);
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current;
		}
	}
}
