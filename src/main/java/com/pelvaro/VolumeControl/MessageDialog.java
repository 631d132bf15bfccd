/*
 * Untitled dialog whose message and second button depend on an integer type: 1 offers rating the
 * app on its store page, 2 offers sending feedback by email, and 3 shows an about text. The
 * constructor fills the views from the settings activity's string resources and wires both buttons
 * to onClick. The first button only dismisses. The second button first starts the matching view or
 * send-to intent through the settings activity, then dismisses.
 */
package com.pelvaro.VolumeControl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog extends Dialog implements View.OnClickListener {

    final Setting settingsActivity;
    Context context;
    Button okButton;
    Button anyButton;
    TextView messageText;
    /**
     * 1 means rate, 2 means feedback, 3 means about; any other value leaves the layout's default
     * texts and shows both buttons.
     */
    int dialogType;

    public MessageDialog(Setting settingsActivity, Context context, int type) {
        super(context);
        this.settingsActivity = settingsActivity;
        this.context = context;
        this.dialogType = type;
        // Window features must be requested before setContentView adds content, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_message);
        messageText = findViewById(R.id.dlg_text);

        okButton = findViewById(R.id.dlg_okbutton);

        anyButton = findViewById(R.id.dlg_anybutton);

        // Types 1 and 2 relabel the first button as cancel, and the second button carries the
        // action.
        if (dialogType == 1) {
            okButton.setText(settingsActivity.getText(R.string.cancel_text));
            messageText.setText(settingsActivity.getText(R.string.ratestar_text));
            anyButton.setText(settingsActivity.getText(R.string.rateok_text));
        } else if (dialogType == 2) {
            okButton.setText(settingsActivity.getText(R.string.cancel_text));
            messageText.setText(settingsActivity.getText(R.string.feedback_text));
            anyButton.setText(settingsActivity.getText(R.string.feedbackok_text));
        } else if (dialogType == 3) {
            messageText.setText(settingsActivity.getText(R.string.about_text));
            anyButton.setText(settingsActivity.getText(R.string.close_text));
            // Type 3 hides the second button, so only the first button, still showing its layout
            // text, closes the dialog.
            anyButton.setVisibility(View.GONE);
        }
        okButton.setOnClickListener(this);
        anyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.dlg_okbutton) {
            dismiss();

        } else if (id == R.id.dlg_anybutton) {
            // The chosen intent is started through the settings activity, not through the dialog's
            // context.
            if (dialogType == 1) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.pelvaro.VolumeControl");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                settingsActivity.startActivity(goToMarket);
            } else if (dialogType == 2) {
                Uri uri = Uri.parse("mailto:feedback@mail.example");
                Intent sendTo = new Intent(Intent.ACTION_SENDTO, uri);
                settingsActivity.startActivity(sendTo);
            } else if (dialogType == 3) {

            }
            // Dismisses for every type, after any intent has been started.
            dismiss();
        }
    }
}
