// Stand-in for the Alipay billing screen. It shows the amount ("RMB"), name ("mingcheng") and
// description ("jianjie") it was started with; its pay button answers unpaid: it reports 支付失败
// and finishes. It never changes a balance itself. Only a test may make it answer paid, through
// setPaidForTest(true).
package com.jalveria.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PayDemoActivity extends Activity {
	private static boolean paid;

	public static void setPaidForTest(boolean paidForTest) {
		paid = paidForTest;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		LinearLayout box = new LinearLayout(this);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setPadding(30, 30, 30, 30);
		line(box, "支付宝付款");
		line(box, "金额：￥" + in.getStringExtra("RMB"));
		line(box, "名称：" + in.getStringExtra("mingcheng"));
		line(box, "说明：" + in.getStringExtra("jianjie"));
		Button pay = new Button(this);
		pay.setText("确认付款");
		pay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(PayDemoActivity.this, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		box.addView(pay);
		setContentView(box);
	}

	private void line(LinearLayout box, String text) {
		TextView t = new TextView(this);
		t.setText(text);
		t.setPadding(0, 10, 0, 10);
		box.addView(t);
	}
}
