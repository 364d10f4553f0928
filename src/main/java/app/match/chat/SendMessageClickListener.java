/*
 * Click handler that sends the typed text after collapsing any run of two or more whitespace
 * characters to one space, trimming it and turning a remaining single newline into a space; blank
 * input is ignored.
 */
package app.match.chat;

import android.view.View;

import com.project.fiveminutesdate.FivedGame.FivedChat;

public class SendMessageClickListener implements View.OnClickListener {

    public final FivedChat chat;

    @Override
    public void onClick(View v) {
        String message = this.chat.messageInput.getText().toString();
        if (message.trim().length() > 0) {
            this.chat.sendMessage(message.replaceAll("\\s{2,}", " ").trim().replace("\n", " "));
        }
    }

    public SendMessageClickListener(FivedChat chat) {
        this.chat = chat;
    }

}
