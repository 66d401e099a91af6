/*
 * Collects feedback text and an optional phone number and uploads them as a "Report" request to
 * the travel-note API. Sending starts from the submit button's click. FeedbackCallback shows a
 * toast and closes the screen only on success, so after a failed send the typed text stays for
 * another try.
 */
package com.calterio.tripnote.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calterio.tripnote.R;
import com.calterio.tripnote.activity.BaseActivity;
import com.calterio.wengbase.request.RequestManager;
import com.calterio.wengbase.http.HttpTask;
import com.calterio.wengbase.task.BaseTask;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener
{

    private EditText contentEdit;
    private EditText mobileEdit;
    Button submitButton;
    
    public static void start(Context ctx){
        Intent intent = new Intent(ctx,FeedbackActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onClick(View v)
    {
        String content = contentEdit.getText().toString();
        // Empty text sends nothing. The mobile field is not checked, so an empty number goes out
        // as an empty string.
        if(TextUtils.isEmpty(content)) {
            return;
        }
        String mobile = mobileEdit.getText().toString();
        
        HttpTask request = new HttpTask();
        request.setMethod(1);
        request.setRequestBody("Report");
        request.setCategory(1);
        request.setUrl("https://m.travel-site.example/api/travelnote/api.php");
        // Starts from the parameter map buildParams makes for the Report API name, then adds type
        // "0" and the two entered fields.
        HashMap params = BaseTask.buildParams("Report");
        params.put("type", "0");
        params.put("content", content);
        params.put("mobile", mobile);
        request.setParams(params);
        RequestManager.getInstance().enqueueUpload(request, new FeedbackCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        
        TextView titleView = (TextView)findViewById(R.id.topbar_centertext);
        titleView.setText("意见反馈");
        
        contentEdit = (EditText)findViewById(R.id.content);
        mobileEdit = (EditText)findViewById(R.id.mobile);
        submitButton =  (Button)findViewById(R.id.ok);
        submitButton.setOnClickListener(this);
        // The button starts disabled, so this onClick can't run from it until the button is
        // enabled again.
        submitButton.setEnabled(false);
        
        contentEdit.addTextChangedListener(new ContentTextWatcher(this));
    }
    
    

}
