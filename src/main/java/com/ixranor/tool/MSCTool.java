package com.ixranor.tool;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.easemob.chatuidemo.DemoApplication;
import com.jalveria.activity.ActivityTabBase;
import com.jalveria.mode.User;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 全局静态数据
 */
public class MSCTool {
	public static User user = new User();
	public static List<User> userlist = new ArrayList<User>();
	public static MSCActivity NowActivity;
	public static ActivityTabBase TXYTabActivity;
	public static int window_width = screen(true);
	public static int window_hith = screen(false);

	private static ProgressDialog dialog;

	private static int screen(boolean w) {
		try {
			return w ? Resources.getSystem().getDisplayMetrics().widthPixels
					: Resources.getSystem().getDisplayMetrics().heightPixels;
		} catch (Exception e) {
			return w ? 480 : 800;
		}
	}

	private static File dbFile() {
		return new File(DemoApplication.getInstance().getFilesDir(), "users.dat");
	}

	/** 读取保存的用户到userlist，有则返回true */
	@SuppressWarnings("unchecked")
	public static boolean FindDb() {
		userlist = new ArrayList<User>();
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(dbFile()));
			try {
				userlist = (List<User>) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
		}
		return userlist.size() > 0;
	}

	/** 保存当前用户（按uid替换） */
	public static synchronized void SAVEUSER() {
		FindDb();
		for (int i = userlist.size() - 1; i >= 0; i--) {
			if (userlist.get(i).uid.equals(user.uid)) {
				userlist.remove(i);
			}
		}
		userlist.add(user);
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(dbFile()));
			try {
				out.writeObject(userlist);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 删除保存的用户 */
	public static synchronized void DEUSER() {
		userlist = new ArrayList<User>();
		try {
			dbFile().delete();
		} catch (Exception e) {
		}
	}

	public static void ShowDialog() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				MSCActivity a = NowActivity;
				if (a == null || a.isFinishing()) {
					return;
				}
				if (dialog != null && dialog.isShowing()) {
					if (dialog.getOwnerActivity() == a) {
						return;
					}
					close();
				}
				try {
					dialog = new ProgressDialog(a);
					dialog.setOwnerActivity(a);
					dialog.setMessage("载入中......");
					dialog.show();
				} catch (Exception e) {
					dialog = null;
				}
			}
		});
	}

	public static void DismissDialog() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				close();
			}
		});
	}

	private static void close() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
		dialog = null;
	}

	/** 当前时间（秒） */
	public static long getnowtime() {
		return System.currentTimeMillis() / 1000;
	}

	/** 秒级时间戳转为 yyyy-MM-dd HH:mm，非数字原样返回 */
	public static String TimeStamp3Date(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time.trim()) * 1000));
		} catch (Exception e) {
			return time == null ? "" : time;
		}
	}
}
