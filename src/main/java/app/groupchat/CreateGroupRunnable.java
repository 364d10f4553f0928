/*
 * Performs the delayed group creation. If the chat has an outputUri, it hands imageUri and the
 * other details to CreateGroupChat.createGroup. Otherwise it packs the creator uid, name,
 * description, timestamp, group key, an empty string and the age, gender and continent limits into
 * an ExtendedInfo and sends it with a ServerRequestTask.
 */
package app.groupchat;

import app.core.ServerRequestTask;
import app.model.ExtendedInfo;

import com.project.fiveminutesdate.GroupChat.CreateGroupChat;

public class CreateGroupRunnable implements Runnable {

    public final CreateGroupChat chat;
    public final String name;
    public final String description;
    public final String groupId;

    public CreateGroupRunnable(CreateGroupChat chat, String name, String description, String groupId) {
        this.chat = chat;
        this.name = name;
        this.description = description;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        try {
            if (chat.outputUri != null) {
                CreateGroupChat.createGroup(chat, chat.imageUri, name, description, groupId);
            } else {
                ExtendedInfo info = new ExtendedInfo(chat.firebaseAuth.getUid(), name, description,
                        chat.currentTimestamp(), groupId, "", chat.ageRange, chat.genderLimit, chat.continentLimit);
                ServerRequestTask task = new ServerRequestTask(chat, info);
                // The listener is set before execute, so the chat receives the reply to the
                // create_group_chat request.
                task.listener = chat;
                task.execute("create_group_chat");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
