// Stand-in for afinal's FinalActivity: here a plain Activity base with nothing added.
package net.tsz.afinal;

import android.app.Activity;

public class FinalActivity extends Activity {
}
