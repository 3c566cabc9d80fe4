/*
 * Inflates a message box and a send button. On send it builds a mailto intent to the
 * suggestion_email string, with a subject naming the app and the typed text as body. It starts
 * that intent and closes itself.
 */
package com.VelnoNia.savage.Others;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.VelnoNia.savage.myapplication.R;

/**
 * Takes a suggestion and hands it to an email app addressed to the app's suggestion address.
 */
public class SendUsEmailCustomDialogue extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialogue_send_us_email, container, false);
        final EditText mMessage = view.findViewById(R.id.emailMessage);
        Button mSend = view.findViewById(R.id.sendEmail);

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the handlers to email apps. An empty
                // message is still sent, as empty body text.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.suggestion_email)));
                intent.putExtra(Intent.EXTRA_SUBJECT, "Suggestion For " + getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, mMessage.getText().toString());
                startActivity(intent);
                // Dismissed straight after startActivity, so the typed text is gone if the user
                // comes back from the email app.
                dismiss();
            }
        });
        return view;
    }
}
