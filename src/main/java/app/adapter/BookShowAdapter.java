/*
 * Shows photos from a list of drawable resource ids in a RecyclerView, pairing each with an avatar
 * and a name chosen by position. Each bind loads the photo with Glide, looks up an avatar mipmap
 * by name at run time, and cycles through a fixed name array. Tapping a row hands that row's
 * resource id to the OnItemClickListener given at construction.
 */
package app.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class BookShowAdapter extends RecyclerView.Adapter {

    /**
     * Names repeat in a cycle: with 15 entries, position 17 shows titles[2], since 17 % 15 = 2.
     */
    private String[] titles = {"晨光", "小树要加油啊", "慢慢的午后", "hola", "豆豆", "圆圆 ", "柠檬红茶", "困倦的狗", "Nova", "K", "zzz7ing", "星河故事", "正面交锋", "如意", "松柏"};

    private OnItemClickListener clickListener;
    private Context context;
    private ArrayList<Integer> photoIds;

    public BookShowAdapter(Context context, ArrayList<Integer> photoIds, OnItemClickListener clickListener) {
        this.context = context;
        this.photoIds = photoIds;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return photoIds.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself is returned as the item id.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        BookShowViewHolder holder = (BookShowViewHolder) viewHolder;
        // Loads the resource id from photoIds; the same id is what the click listener hands back.
        Glide.with(context).load(photoIds.get(position)).into(holder.photoView);

        //获取头像资源id
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Positions map onto ic_1 to ic_45 in a repeating cycle: position 0 gives ic_1, position
        // 44 gives ic_45, and position 45 wraps back to ic_1.
        int iconId = position % 45 + 1;
        String iconName = "ic_" + iconId;
        // getIdentifier returns 0 when this package has no mipmap with that name.
        int logoId = context.getResources().getIdentifier(iconName, "mipmap", applicationInfo.packageName);

        holder.avatarView.setImageResource(logoId);

        holder.nameView.setText(titles[position % titles.length]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the id reported is the one shown
                // in this holder.
                clickListener.onClick(photoIds.get(position));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_show, parent, false);
        return new BookShowViewHolder(view);
    }

    class BookShowViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        TextView nameView;
        ImageView avatarView;

        public BookShowViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.iv_item_photo);
            nameView = view.findViewById(R.id.tv_user_name);
            avatarView = view.findViewById(R.id.iv_user_src);
        }
    }

    public interface OnItemClickListener {
        void onClick(int id);
    }
}
