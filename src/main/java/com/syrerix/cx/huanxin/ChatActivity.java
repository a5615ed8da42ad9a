/*
 * Hosts the customer-service chat by adding a ChatFragment to the container, passing the launch
 * intent's extras plus a fixed peer id and a show-nick flag. A static instance field points at the
 * live activity until it is destroyed. A new intent for a different peer finishes this screen and
 * starts it again. Every finish records the chat time in the session, and Back is handed to the
 * fragment.
 */
package com.syrerix.cx.huanxin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.AppSession;

public class ChatActivity extends AppCompatActivity {
    String customerId;
	public static ChatActivity instance;
    private ChatFragment chatFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_chat);
		instance = this;
		customerId = HuanxinConstants.CUSTOMER_ID;
		chatFragment = new ChatFragment();
		//传入参数
		Intent intent = getIntent();
		// The peer id is always replaced with the fixed customer id, whatever the caller put in
		// the intent.
		intent.putExtra("userId", customerId);
		intent.putExtra(HuanxinConstants.KEY_SHOW_USER_NICK, true);
		chatFragment.setArguments(intent.getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container,
				chatFragment).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points to this activity, so a newer
		// instance that set it in its own onCreate is kept.
		if (instance == this) {
			instance = null;
		}
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String userId = intent.getStringExtra("userId");
        // For the same peer the new intent is just stored. Any other userId, including a missing
        // one, finishes this activity and restarts it with the new intent.
        if(customerId.equals(userId)){
            super.onNewIntent(intent);
        }else{
            //缺省的finish将销毁chatFragment
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void finish(){
	    // Runs on every finish, including the restart path in onNewIntent, so the chat time is
	    // recorded before the activity closes.
	    AppSession.markChatTime();
	    super.finish();
    }



	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so closing the screen is left to the fragment.
		chatFragment.onBackPressed();
	}

}
