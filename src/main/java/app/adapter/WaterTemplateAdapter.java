/*
 * Lists watermark templates with a lock badge and routes each tap through TemplateClickListener,
 * which may ask for location permission before calling onItemClick. For templates whose vip is
 * "true", onItemClick shows a reward video. Once the reward arrives, it unlocks the template in
 * memory, prepends the template's key to the stored waterAdUnlockId string and selects the
 * template. Other templates are selected directly. getTemplates and getContext give the click and
 * permission listeners access to the adapter's state.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.WaterTemplateInfo;

import app.util.AdManager;
import app.util.AppHelper;
import app.util.RewardListener;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class WaterTemplateAdapter extends RecyclerView.Adapter {

    private Context context;
    private TemplateSelectListener listener;
    private ArrayList<WaterTemplateInfo> templates;

    public WaterTemplateAdapter(Context context, ArrayList<WaterTemplateInfo> templates, TemplateSelectListener listener) {
        this.context = context;
        this.templates = templates;
        this.listener = listener;
    }

    ArrayList<WaterTemplateInfo> getTemplates() {
        return templates;
    }

    Context getContext() {
        return context;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        WaterTemplateViewHolder holder = (WaterTemplateViewHolder) viewHolder;
        Glide.with(context).load(templates.get(position).getSrc()).into(holder.photoView);

        // The badge shows only when ads are not disabled and vip is anything other than "false".
        // Only the exact value "true" triggers a reward video in onItemClick.
        if (!AppHelper.isAdFree() && !templates.get(position).getVip().equals("false")) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.selectView.setVisibility(View.INVISIBLE);
        }

        // A new listener is created on each bind so it captures this row's position and holder.
        holder.layoutView.setOnClickListener(new TemplateClickListener(this, position, holder));
    }

    void onItemClick(WaterTemplateViewHolder holder, int position) {
        if (templates.get(position).getVip().equals("true")) {
            // The cast requires that the adapter was built with an Activity context.
            AdManager.showRewardVideoAd((Activity) context, "广告后 免费使用", false, new RewardListener() {
                @Override
                public void onAdReward() {
                    holder.selectView.setVisibility(View.INVISIBLE);
                    // Once vip is "false", later binds hide the badge and later taps skip the ad.
                    templates.get(position).setVip("false");
                    // 保存解锁模版
                    String waterAdUnlockId = templates.get(position).getId() + PreferenceUtil.getString("intoRoad", "one");
                    // Each new key goes in front of the existing string, so the string grows with
                    // every unlock, including repeats.
                    PreferenceUtil.put("waterAdUnlockId", waterAdUnlockId + PreferenceUtil.getString("waterAdUnlockId", ""));
                    listener.onTemplateSelected(templates.get(position));
                }

                @Override
                public void onAdShow() {
                    //什么都不做
                }
            });
        } else {
            listener.onTemplateSelected(templates.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_water_template, parent, false);

        return new WaterTemplateViewHolder(view);
    }

    class WaterTemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView selectView;
        ConstraintLayout layoutView;

        public WaterTemplateViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.iv_item_photo);
            selectView = view.findViewById(R.id.iv_photo_select);
            layoutView = view.findViewById(R.id.cl_photo);
        }
    }

    public interface TemplateSelectListener {
        void onTemplateSelected(WaterTemplateInfo info);
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void update(ArrayList<WaterTemplateInfo> templates) {
        this.templates = templates;
        notifyDataSetChanged();
    }
}
