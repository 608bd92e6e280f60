/*
 * Lists PhotoInfo items in a RecyclerView with single selection. Each row shows the image at the
 * item's path, plus a selected or unselected marker that depends on isSelect being 1. A tap clears
 * every item's flag, marks the tapped item, redraws the whole list and passes the tapped path to
 * the PhotoSelectListener. After a tap, only the tapped item is marked.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.PhotoInfo;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class PhotoAdapter extends RecyclerView.Adapter {

    private Context context;
    private PhotoSelectListener selectListener;
    private ArrayList<PhotoInfo> photos;

    public PhotoAdapter(Context context, ArrayList<PhotoInfo> photos, PhotoSelectListener selectListener) {
        this.context = context;
        this.photos = photos;
        this.selectListener = selectListener;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        Glide.with(context).load(photos.get(position).getPath()).into(holder.photoView);
        // Any isSelect value other than 1 is drawn as unselected.
        if (photos.get(position).getIsSelect() == 1) {
            holder.selectView.setImageResource(R.mipmap.icon_photo_s);
        } else {
            holder.selectView.setImageResource(R.mipmap.icon_photo_n);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags are cleared before the tapped item is marked, which keeps the selection
                // single. The full refresh is needed because the previously marked row can be
                // anywhere in the list.
                clearSelection();
                photos.get(position).setIsSelect(1);
                notifyDataSetChanged();
                selectListener.onSelect(photos.get(position).getPath());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    /**
     * Sets isSelect to 0 on every item. It only changes the data; the caller is left to redraw.
     */
    private void clearSelection() {
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).setIsSelect(0);
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView selectView;

        public PhotoViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.iv_item_photo);
            selectView = view.findViewById(R.id.iv_photo_select);
        }
    }

    public interface PhotoSelectListener {
        void onSelect(String path);
    }
}
