/*
 * Lets the user start or continue a conversation with an admin through a send-message dialog.
 * onCreate takes the strings and colours from the inherited strings and config fields, looks up
 * the views and wires the reply and send-message buttons, which both open the same dialog. The
 * dialog's submit checks that the subject and then the message are non-empty. On success it
 * closes, shows a toast, swaps the start-conversation container for the message list and reply
 * button, and rebuilds the list from the sample arrays. appStrings and theme must be set before
 * any themed method runs, since each one reads them.
 */
package com.raltanix.user.message;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;
import com.raltanix.logout.BaseActivity;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.CommonMethods;

import java.util.ArrayList;
import java.util.HashMap;
import com.bumptech.glide.Glide;

public class MessageForm extends BaseActivity {

    /**
     * The activity itself, used as the Context for the dialog and the adapter. It is assigned at
     * construction, so it never changes.
     */
    Context context = MessageForm.this;
    View noInternetLayout;
    RelativeLayout startConversationContainer;
    TextView conversationText;
    RecyclerView messageList;
    /**
     * One list is kept for the activity's life; setupMessageList clears and refills it, and the
     * adapter holds this same list.
     */
    ArrayList<HashMap<String,String>> rowDataList = new ArrayList<HashMap<String, String>>();
    HashMap<String,String> rowData;
    Button replyButton, sendMessageButton, dialogSubmitButton, reloadButton;
    StateListDrawable submitBackground;
    Dialog sendMessageDialog;
    TextView dialogHeading;
    EditText dialogSubject, dialogMessage;
    ImageView internetImage;
    AppStrings appStrings;
    ColorSettings theme;
    CommonMethods commonMethods;

    /**
     * Parallel arrays read by index: entry i of each array forms one row, so all four need an
     * entry for every index the loop reaches.
     */
    String[] adminMessages = {"Property with less rate includes swimming pool."};
    int[] adminImages = {R.drawable.user};
    String[] userMessages = {"I want to purchase 3BHK property"};
    int[] userImages = {R.drawable.user_black};

    // Fills the list with sample conversation rows
    private void populateRowData(){
        // Runs only for i = 0, so it yields a single row built from each array's first entry.
        for(int i=0; i<1; i++){
            rowData = new HashMap<String, String>();
            rowData.put("id", ""+i);
            // Resource ids go in as decimal strings because the map holds only strings; the
            // adapter turns them back into ints with Integer.parseInt.
            rowData.put("admin_image", ""+adminImages[i]);
            rowData.put("admin_message", adminMessages[i]);
            rowData.put("user_image", ""+userImages[i]);
            rowData.put("user_message", userMessages[i]);
            rowDataList.add(rowData);
        }
    }

    /**
     * Needs the dialog's views, which showSendMessageDialog looks up just before calling this.
     * Color.parseColor throws IllegalArgumentException if a theme colour string can't be parsed.
     */
    public void applyDialogTheme(){
        dialogSubject.setHint(appStrings.subjectHint);
        dialogMessage.setHint(appStrings.messageHint);
        dialogSubmitButton.setText(appStrings.submitLabel);
        dialogHeading.setText(appStrings.sendMessageHeading);
        int hintColor = Color.parseColor(theme.messageHintColor);
        dialogSubject.setHintTextColor(hintColor);
        dialogMessage.setHintTextColor(hintColor);
        int black = Color.parseColor(theme.blackColor);
        dialogHeading.setTextColor(black);
        dialogSubject.setTextColor(black);
        dialogMessage.setTextColor(black);
        int white = Color.parseColor(theme.whiteColor);
        dialogSubmitButton.setTextColor(white);
    }

    public void setupMessageList(){
        // Clears before filling, so repeated submits show the sample row once in the same list.
        rowDataList.clear();
        populateRowData();
        // A fresh layout manager and adapter are set on each call, so the RecyclerView redraws
        // from the refilled list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MessageForm.this,
                LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(linearLayoutManager);
        MessageAdapter messageAdapter = new MessageAdapter(context, theme, rowDataList);
        messageList.setAdapter(messageAdapter);
    }

    public void applyMainTheme(){
        replyButton.setText(appStrings.replyLabel);
        sendMessageButton.setText(appStrings.sendMessageLabel);
        conversationText.setText(appStrings.conversationLabel);
        int black = Color.parseColor(theme.blackColor);
        conversationText.setTextColor(black);
        int white = Color.parseColor(theme.whiteColor);
        replyButton.setTextColor(white);
        sendMessageButton.setTextColor(white);
    }

    public void showSendMessageDialog(){
        // A new dialog is built on every open and replaces the previous reference; only the latest
        // one is dismissed in onDestroy.
        sendMessageDialog = new Dialog(context);
        sendMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sendMessageDialog.setContentView(R.layout.send_message_dialog);
        // Copies the window's current attributes and sets full width with content height. These
        // take effect when they are set on the window after show().
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(sendMessageDialog.getWindow().getAttributes());
        layoutParams.width = ActionBar.LayoutParams.MATCH_PARENT;
        layoutParams.height = ActionBar.LayoutParams.WRAP_CONTENT;
        dialogHeading = (TextView) sendMessageDialog.findViewById(R.id.msg_dlg_heading_txtv);
        dialogSubject = (EditText) sendMessageDialog.findViewById(R.id.msg_dlg_subject_edtxt);
        dialogMessage = (EditText) sendMessageDialog.findViewById(R.id.msg_dlg_message_edtxt);
        dialogSubmitButton = (Button) sendMessageDialog.findViewById(R.id.msg_dlg_submit_btn);
        dialogSubmitButton.setBackgroundDrawable(submitBackground);

                    // The main screen's reload, reply and send-message buttons get their state
                    // backgrounds here, so they change only once a dialog has been opened. Each
                    // call builds its own drawable from checkoutPaymentBgColor and primaryColor.
                    reloadButton.setBackgroundDrawable(commonMethods.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));
                    replyButton.setBackgroundDrawable(commonMethods.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));
                    sendMessageButton.setBackgroundDrawable(commonMethods.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));
                    dialogSubmitButton.setBackgroundDrawable(commonMethods.createStateDrawable(theme.checkoutPaymentBgColor, theme.primaryColor));

        applyDialogTheme(); // Apply configured colors and texts
        sendMessageDialog.show();
        sendMessageDialog.getWindow().setAttributes(layoutParams);
        dialogSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject is checked first: with an empty subject the error goes on the
                // subject field and the message is not checked. For example, a subject of "Hi"
                // with an empty message sets the message error to errorPrefix, a space, then
                // messageHint.
                if (dialogSubject.getText() != null && dialogSubject.getText().toString().length() > 0) {
                    dialogMessage.requestFocus();
                    if(dialogMessage.getText() != null && dialogMessage.getText().toString().length() > 0){
                        sendMessageDialog.dismiss();
                        Toast.makeText(context, "Message sent to admin",Toast.LENGTH_SHORT).show();
                        messageList.setVisibility(View.VISIBLE);
                        replyButton.setVisibility(View.VISIBLE);
                        startConversationContainer.setVisibility(View.GONE);
                        setupMessageList();
                    }else {
                        dialogMessage.setError(appStrings.errorPrefix + " " + appStrings.messageHint);
                        dialogMessage.requestFocus();
                    }
                } else {
                    dialogSubject.setError(appStrings.errorPrefix + " " + appStrings.subjectHint);
                    dialogSubject.requestFocus();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This page's own names for the shell's strings and colours.
        appStrings = strings;
        theme = config;
        setContentView(R.layout.message_form);

        commonMethods = new CommonMethods();
        startConversationContainer = (RelativeLayout) findViewById(R.id.start_cnvrstn_cntnr);
        conversationText = (TextView) findViewById(R.id.message_converstn_txtv);
        replyButton = (Button) findViewById(R.id.message_reply_btn);
        messageList = (RecyclerView) findViewById(R.id.message_rv);
        sendMessageButton = (Button) findViewById(R.id.message_sned_msg_btn);



        //Internet Connection Layout
        noInternetLayout = findViewById(R.id.no_internetlayout);
        // Looked up within the no-internet layout, so the ids resolve inside that included view.
        internetImage = (ImageView) noInternetLayout.findViewById(R.id.InternetView_img);
        reloadButton = (Button) noInternetLayout.findViewById(R.id.reload);
        int[] inetImages = {R.drawable.no_internet};

        // Glide loads the drawable by its resource id using the application context, so the load
        // is not tied to this activity's lifecycle.
        Glide.with(getApplicationContext()).load(Integer.valueOf(inetImages[0])).into(internetImage);



        applyMainTheme();

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  showSendMessageDialog();  }
        });

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSendMessageDialog();
            }
        });
    }

    @Override
    public void onDestroy(){
        // The dialog is null until it is first opened. It is dismissed before super.onDestroy so
        // that its window is not left attached to a destroyed activity.
        if (sendMessageDialog != null) {
            sendMessageDialog.dismiss();
        }
        super.onDestroy();
    }
}
