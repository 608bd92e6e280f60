/*
 * Builds a focusable, full-width drop-down that lists the folder names as plain text rows, in the
 * order given; a null folder list gives an empty list. A tap first dismisses the popup and then
 * reports the row's position to the listener, so the position indexes the same list passed to the
 * constructor. The listener is read at tap time, so it may be set any time after construction.
 */
package app.util.media;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.vr9.cv62.tvl.utils.photoutil.MediaSelectorFolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of the album folders; a tap picks one and closes the list.
 */
public class FolderPopup {

    public interface OnItemClickListener {
        void onItemClick(@NonNull View parentView, int position);
    }

    private final PopupWindow popupWindow;
    private OnItemClickListener listener;

    public FolderPopup(Activity activity, List<MediaSelectorFolder> folders) {
        List<String> names = new ArrayList<>();
        if (folders != null) {
            for (MediaSelectorFolder folder : folders) {
                names.add(folder.name);
            }
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        // The window is dismissed before the listener runs, so the listener may open another popup
        // without this one still showing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        });
        // The final true makes the window focusable, so it takes key input and a touch outside it
        // closes it.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }
}
