/*
 * Asks for confirmation before deleting one of the user's extra images, then hands the deletion to
 * ServerRequestTask with the delete_image action. The slot comes from imageActivity.imageType: 2
 * sends img2 and 3 sends img3. The activity is set as the task's listener so it receives the
 * outcome. Answering no closes the dialog without sending any request.
 */
package app.profile;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.core.ServerRequestTask;

import com.project.fiveminutesdate.R;
import com.project.fiveminutesdate.UserActivity.ShowUserImage;

public class DeleteImageClickListener implements View.OnClickListener {
    public final ShowUserImage imageActivity;

    public DeleteImageClickListener(ShowUserImage imageActivity){
        this.imageActivity = imageActivity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(imageActivity);
        builder.setTitle("Delete Image").setMessage("Are you sure you want to delete current Image?")
                .setPositiveButton(imageActivity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String imgToDelete = "";
                        // Only slots 2 and 3 map to a name; any other imageType leaves imgToDelete
                        // at its initial value.
                        if (imageActivity.imageType == 2) {
                            imgToDelete = "img2";
                        } else if (imageActivity.imageType == 3) {
                            imgToDelete = "img3";
                        }

                        try {
                            ServerRequestTask task = new ServerRequestTask(imageActivity, imgToDelete);
                            // Assigned before execute, because the task may start reporting as
                            // soon as it runs.
                            task.listener = imageActivity;
                            task.execute("delete_image");
                        } catch (Exception ex) {
                            // Failures while building or starting the task are only printed; no
                            // message reaches the user and the dialog is already closed.
                            try {
                                ex.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                })
                .setNegativeButton(imageActivity.getString(R.string.no), null).show();
    }
}
