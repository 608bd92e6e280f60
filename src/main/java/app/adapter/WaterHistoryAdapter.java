/*
 * Shows saved watermark history images, capped at 20 rows, and lets the user pick one or delete
 * it. A tap passes the item's path to PathSelectListener. A long press marks that position so the
 * next bind shows its close button, and tapping close removes the matching rows from the LitePal
 * database and from the in-memory list. selectedPosition is a one-shot flag used up during
 * binding, while inDeleteMode records whether clearSelection has anything to dismiss.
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
import com.vr9.cv62.tvl.bean.WaterHistoryBean;

import java.util.List;

import org.litepal.LitePal;
import com.bumptech.glide.Glide;

public class WaterHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<WaterHistoryBean> histories;
    private PathSelectListener listener;

    /**
     * A value of -1 means no row is waiting to show its close button.
     */
    private int selectedPosition = -1;
    private boolean inDeleteMode;

    public WaterHistoryAdapter(Context context, List<WaterHistoryBean> histories, PathSelectListener listener) {
        this.context = context;
        this.histories = histories;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Only the first 20 histories are ever shown: 25 entries give 20 rows, while 7 entries
        // give 7 rows.
        if (histories.size() > 19) {
            return 20;
        }
        return histories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Glide.with(context).load(histories.get(position).getPath()).into(((WaterHistoryViewHolder) viewHolder).waterView);
        if (selectedPosition == position) {
            // The flag is cleared once used, so a later rebind of this row draws it without the
            // close button.
            selectedPosition = -1;
            ((WaterHistoryViewHolder) viewHolder).closeView.setVisibility(View.VISIBLE);
        } else {
            ((WaterHistoryViewHolder) viewHolder).closeView.setVisibility(View.INVISIBLE);
        }

        ((WaterHistoryViewHolder) viewHolder).waterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the close button is showing, a tap dismisses it instead of selecting the
                // path.
                if (((WaterHistoryViewHolder) viewHolder).closeView.getVisibility() == View.VISIBLE) {
                    ((WaterHistoryViewHolder) viewHolder).closeView.setVisibility(View.INVISIBLE);
                } else {
                    listener.onPathSelected(histories.get(position).getPath());
                }
            }
        });

        ((WaterHistoryViewHolder) viewHolder).waterView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                inDeleteMode = true;
                selectedPosition = position;
                // A whole-list refresh rebinds the long-pressed row with its close button and
                // hides the button on every other row.
                notifyDataSetChanged();
                return true;
            }
        });

        ((WaterHistoryViewHolder) viewHolder).closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inDeleteMode = false;
                // Deletes every database row with this path, then removes the list entry at the
                // bound position.
                LitePal.deleteAll(WaterHistoryBean.class, "path=?", histories.get(position).getPath());
                histories.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_water_history, parent, false);
        return new WaterHistoryViewHolder(view);
    }

    //取消删除状态
    public void clearSelection(){
        // With no pending long press, there is nothing to redraw.
        if(!inDeleteMode){
            return;
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setHistories(List<WaterHistoryBean> histories) {
        // Keeps the caller's list reference, so later deletions remove entries from that same
        // list.
        this.histories = histories;
        notifyDataSetChanged();
    }

    class WaterHistoryViewHolder extends RecyclerView.ViewHolder {
        ImageView waterView;
        ImageView closeView;

        public WaterHistoryViewHolder(View view) {
            super(view);
            closeView = view.findViewById(R.id.iv_close);
            waterView = view.findViewById(R.id.iv_water);
        }
    }

    public interface PathSelectListener {
        void onPathSelected(String path);
    }
}
