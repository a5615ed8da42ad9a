/*
 * Shows a payment's outcome and the follow-up actions. The launching intent, or a later one
 * through onNewIntent, selects the success or failure display. On success it records the pay mode
 * and asks the server for a red-packet share link; RedPacketRequestCallback writes the link into
 * the share fields and schedules at most one retry through handleMessage. The action button shares
 * that link after success or reopens the pay dialog after failure, and unless the user left
 * through the order or home buttons, destroying the screen starts the main activity.
 */
package com.syrerix.cx.pay;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.main.MainActivity;
import com.syrerix.cx.order.OrderHistoryActivity;
import com.syrerix.cx.share.ShareHelper;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.ImageUrls;
import com.syrerix.cx.utils.net.ApiRequest;
import com.syrerix.cx.utils.net.NetworkClient;
import com.syrerix.cx.utils.ui.TitleBarHelper;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.syrerix.cx.widget.bottomdialog.PayDialog;
import com.tendcloud.appcpa.TalkingDataAppCpa;

public class PayResultActivity extends AnalyseActivity implements Handler.Callback, View.OnClickListener {

	public static final String EXTRA_PAY_MODE = "pay_mode";
	public static final String EXTRA_PAY_SUCCESS = "pay_success";
	public static final String EXTRA_ORDER_ID = "order_id";
	public static final String EXTRA_PASS_KEY = "pass_key";

	/**
	 * Decides which analytics event each button reports and whether the action button shares or
	 * repays.
	 */
	private boolean paySucceeded; // 支付是否成功
	/**
	 * Order id and passKey of the shown payment, read again by a repayment from the pay dialog and
	 * by PayRedPacketCallback.
	 */
	String orderId;
	String passKey;

	/**
	 * Filled by RedPacketRequestCallback; each stays null when the response lacks that key.
	 */
	String shareUrl;
	String shareTitle;
	String shareContent;
	String shareIcon;

	/**
	 * Start time of the first red-packet request; RedPacketRequestCallback uses it to time a
	 * single retry and then resets it to 0.
	 */
	long payStartTime;

	/**
	 * Created on the first fetch, reused by the retry, and dismissed by RedPacketRequestCallback.
	 */
	ProgressDialog loadingDialog;

	private Button actionButton;
	private TextView resultText;

	/**
	 * Set at the end of onCreate; the order and home buttons clear it because they start their own
	 * destination.
	 */
	private boolean finishToMainOnDestroy;

	@Override
	protected AnalyticsPage getPage() {
		return AnalyticsPage.PayResultActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the window background so only the layout paints the screen.
		getWindow().setBackgroundDrawable(null);
		setContentView(R.layout.activity_pay_result);
		findViewById(R.id.left).setOnClickListener(this);
		resultText = (TextView) findViewById(R.id.tv_pay_result);
		actionButton = (Button) findViewById(R.id.btn_share_or_repay);
		// Runs after resultText and actionButton are looked up, because both result displays
		// change those views.
		handleIntent(getIntent());
		actionButton.setOnClickListener(this);
		findViewById(R.id.btn_goto_order).setOnClickListener(this);
		findViewById(R.id.goto_main).setOnClickListener(this);
		findViewById(R.id.left).setOnClickListener(this);
		finishToMainOnDestroy = true;
	}

	private void handleIntent(Intent intent) {
		// Without the success extra the title reads as payment complete, the result counts as not
		// successful, and orderId and passKey stay unset.
		if (intent.hasExtra(EXTRA_PAY_SUCCESS)) {
			String orderId = intent.getStringExtra(EXTRA_ORDER_ID);
			String passkey = intent.getStringExtra(EXTRA_PASS_KEY);
			if (intent.getBooleanExtra(EXTRA_PAY_SUCCESS, false)) {
				// Pay mode defaults to 1 when the extra is missing.
				onPaySuccess(orderId, passkey, intent.getIntExtra(EXTRA_PAY_MODE, 1));
			} else {
				onPayFailure(orderId, passkey);
			}
		} else {
			TitleBarHelper.initTitleBar(this, "支付完成");
			paySucceeded = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-runs the intent handling so a reused instance shows the new result.
		handleIntent(intent);
	}

	protected void onPaySuccess(String orderId, String passKey, int payMode) {
		// Talking Data 事件统计
		TalkingDataAppCpa.onOrderPaySucc(AppSession.getUserId(), orderId, 0, "CNY", PayDialog.getPayName(payMode));

		// Stored before fetchRedPacket so later sharing or repaying can use them.
		this.orderId = orderId;
		this.passKey = passKey;

		TitleBarHelper.initTitleBar(this, "支付成功");
		// Stays hidden until a red-packet link arrives and showShareButton reveals it.
		actionButton.setVisibility(View.GONE);
		Drawable drawable = AppSession.getAppContext().getResources().getDrawable(R.drawable.notice_succeed);
		// Compound drawables need explicit bounds; using the drawable's minimum size places it
		// above the text at its natural size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		resultText.setCompoundDrawables(null, drawable, null, null);
		resultText.setText("您的美食准备上路啦！");

		// A red-packet failure within 2000 ms of this time waits out the rest before retrying; for
		// example, a failure after 500 ms retries 1500 ms later.
		payStartTime = System.currentTimeMillis();
		fetchRedPacket(orderId, passKey);

		paySucceeded = true;

		AppSession.setLastPayMode(payMode);
	}

	protected void onPayFailure(String orderId, String passKey) {
		this.orderId = orderId;
		this.passKey = passKey;

		TitleBarHelper.initTitleBar(this, "支付失败");
		// The same button becomes a repay action; onShareClick reads paySucceeded to tell the two
		// modes apart.
		actionButton.setText("重新支付");
		actionButton.setVisibility(View.VISIBLE);
		Drawable drawable = AppSession.getAppContext().getResources().getDrawable(R.drawable.notice_failed);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		resultText.setCompoundDrawables(null, drawable, null, null);
		resultText.setText(R.string.cancle_24_tips);

		paySucceeded = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_share_or_repay:
				onShareClick();
				break;

			case R.id.btn_goto_order:
				if (paySucceeded) {
					reportEvent(new EventParams(93));
				} else {
					reportEvent(new EventParams(97));
				}
				// Clearing the flag keeps onDestroy from also starting the main activity over the
				// order list.
				OrderHistoryActivity.start(this, 0);
				finishToMainOnDestroy = false;
				finish();
				break;

			case R.id.goto_main:
				// Same reason as the order button: onDestroy must not start the main activity a
				// second time.
				MainActivity.start(this, 0);
				finishToMainOnDestroy = false;
				if (paySucceeded) {
					reportEvent(new EventParams(94));
				} else {
					reportEvent(new EventParams(98));
				}
				finish();
				break;

			case R.id.left:
				// The back arrow only finishes, so onDestroy still opens the main activity.
				finish();
				break;
		}

		if (v.getId() == R.id.left) {
			if (paySucceeded) {
				reportEvent(new EventParams(95));
			} else {
				reportEvent(new EventParams(99));
			}
		}
	}

	final void onShareClick() {
		// Also runs when the red-packet picture is tapped. After success it shares the link, with
		// the icon URL built from a thumbnail prefix, or shows a toast if no link arrived; after
		// failure it offers repayment.
		if (paySucceeded) {
			if (!TextUtils.isEmpty(shareUrl)) {
				ShareHelper.shareWithBigImage(this, shareTitle, shareContent, shareUrl, ImageUrls.THUMB_150 + shareIcon,
						"");
			} else {
				ToastUtils.showShortToast("分享红包失败");
			}
			reportEvent(new EventParams(92));
		} else {
			showShareDialog();
			reportEvent(new EventParams(96));
		}
	}

	private void showShareDialog() {
		PayDialog payDialog = new PayDialog(this, false, false);
		// The payment method picked in the dialog comes back through PayResultShareCallback, which
		// starts the payment.
		payDialog.setListener(new PayResultShareCallback(this));
		payDialog.show();
	}

	private static final long RESULT_DELAY_MS = 2000L;
	private static final int MSG_FETCH_RED_PACKET = 0x01;

	private void fetchRedPacket(String orderId, String passKey) {
		// Both ids are required; if either is empty, no request is sent and no dialog appears.
		if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(passKey)) {
			if (loadingDialog == null) {
				// Indeterminate progress dialog, created only once so the retry reuses it.
				loadingDialog = ProgressDialog.show(this, "请稍等", "正在获取订单状态", true);
			}
			NetworkClient.sendRequest(new ApiRequest(this, "/order/getRedEvnelop?orderId=" + orderId + "&passkey="
							+ passKey, true),
					new RedPacketRequestCallback(this, orderId, passKey));
		}
	}

	@Override
	public void onDestroy() {
		// Runs for every exit except the order and home buttons, for example the back arrow or
		// system back.
		if(finishToMainOnDestroy)MainActivity.start(this, 0);
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// The delayed retry that RedPacketRequestCallback posts with what = 1, carrying the
			// ids in the message data.
			case MSG_FETCH_RED_PACKET:
				Bundle data = msg.getData();
				fetchRedPacket(data.getString(EXTRA_ORDER_ID), data.getString(EXTRA_PASS_KEY));
				break;
		}

		// Returning false lets the message continue to the handler's own handleMessage.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK answer to request 3001 closes this screen; any other result leaves it
		// open.
		if (3001 == requestCode) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		}
	}

	final void showShareButton() {
		// Called once a red-packet link is ready, either when its picture dialog closes or when no
		// picture is configured.
		actionButton.setText("分享红包");
		actionButton.setVisibility(View.VISIBLE);
	}
}
