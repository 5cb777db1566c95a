/*
 * Runs a listen-and-answer loop. listen starts the system speech recognizer; onActivityResult
 * takes its best match, shows it and sends it through TuyaHomeSpeechImpl; and the callback writes
 * the reply, or a fixed failure text, into resultView. listen runs once when the page is created
 * and again on each tap of the talk button.
 */
package com.tuya.smart.speech;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.common.TuyaHomeSpeechImpl;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Voice commands: the system speech recognizer hears the user, the words go to the cloud through
 * TuyaHomeSpeechImpl, and its answer (or error) is shown.
 */
public class SpeechActivity extends BaseActivity {

    private static final String TAG = "SpeechActivity";
    /**
     * onActivityResult checks this code, so results of any other request are ignored.
     */
    private static final int REQUEST_SPEECH = 1;

    private TextView commandView;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speech_activity);
        commandView = (TextView) findViewById(R.id.speech_command);
        resultView = (TextView) findViewById(R.id.speech_result);
        findViewById(R.id.speech_talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listen();
            }
        });
        listen();
    }

    private void listen() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        startActivityForResult(intent, REQUEST_SPEECH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognizer, another request or missing data ends here and leaves the last
        // command and result on screen.
        if (requestCode != REQUEST_SPEECH || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> heard = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (heard == null || heard.isEmpty()) {
            return;
        }
        // The recognizer lists its matches best first, so only the first is sent; for the list
        // ["lights on", "light son"] the command is "lights on".
        String command = heard.get(0);
        commandView.setText(command);
        // This sending text stays until the callback replaces it.
        resultView.setText(R.string.speech_sending);
        TuyaHomeSpeechImpl.getInstance().sendVoiceCommand(command, new ITuyaDataCallback<String>() {
            @Override
            public void onSuccess(String result) {
                resultView.setText(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // The code and message go only to the log; the user sees a fixed failure text.
                L.e(TAG, "voice command failed: " + errorCode + " " + errorMessage);
                resultView.setText(getString(R.string.speech_failed));
            }
        });
    }
}
