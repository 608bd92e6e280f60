/*
 * Builds the watermark template lists for each category. Each entry carries an id, a category, a
 * style type, a colour or number, a preview image and a lock flag. The lock flag is computed at
 * build time from two stored preferences, so every call returns a new list that reflects the
 * current unlock state.
 */
package app.util;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.WaterTemplateInfo;

import java.util.ArrayList;

/**
 * 水印模板工厂
 * 定义水印模板数据。
 */
public class WaterTemplateProvider {
    /**
     * Types 0 to 3 map to general, card, wechat and other; any other value falls through the
     * switch and yields an empty list.
     */
    public static ArrayList<WaterTemplateInfo> getTemplatesByType(int type) {
        ArrayList<WaterTemplateInfo> list = new ArrayList<>();
        switch (type) {
            case 0:
                list = getGeneralTemplates();
                break;
            case 1:
                list = getCardTemplates();
                break;
            case 2:
                list = getWechatTemplates();
                break;
            case 3:
                list = getOtherTemplates();
                break;
        }
        return list;
    }

    /**
     * vip keeps the value of barrierFlag unless barrierFlag is "true" and the stored
     * waterAdUnlockId string contains the id followed by the intoRoad prefix; in that case it
     * becomes "false".
     */
    public static WaterTemplateInfo createTemplate(String id, String category, String type, String color, int resId, String barrierFlag) {
        WaterTemplateInfo template = new WaterTemplateInfo();
        template.setId(id);
        template.setClasses(category);
        template.setType(type);
        template.setColor(color);
        template.setSrc(resId);
        String prefix = PreferenceUtil.getString("intoRoad", "one");
        // Example: for general2 with no intoRoad stored, the prefix defaults to "one", so the
        // entry is unlocked only if waterAdUnlockId contains "general2one". The check is a
        // substring match, not a list lookup.
        template.setVip(barrierFlag.equals("true") && PreferenceUtil.getString("waterAdUnlockId", "").contains(id + prefix) ? "false" : barrierFlag);
        return template;
    }

    public static ArrayList<WaterTemplateInfo> getGeneralTemplates() {
        ArrayList<WaterTemplateInfo> templates = new ArrayList<>();
        // Five general templates share the style general1 and differ by colour; general2, general4
        // and general5 are locked until unlocked.
        templates.add(createTemplate("general1", "general", "general1", "purple", R.mipmap.icon_genral_water_1, "false"));
        templates.add(createTemplate("general2", "general", "general1", "yellow", R.mipmap.icon_genral_water_2, "true"));
        templates.add(createTemplate("general3", "general", "general1", "red", R.mipmap.icon_genral_water_3, "false"));
        templates.add(createTemplate("general4", "general", "general1", "grey", R.mipmap.icon_genral_water_4, "true"));
        templates.add(createTemplate("general5", "general", "general1", "blue", R.mipmap.icon_genral_water_5, "true"));
        return templates;
    }

    public static ArrayList<WaterTemplateInfo> getOtherTemplates() {
        ArrayList<WaterTemplateInfo> templates = new ArrayList<>();
        // The other templates have no style or colour, only an image; other2, other3, other4 and
        // other6 start locked.
        templates.add(createTemplate("other1", "other", "", "", R.mipmap.icon_genral_other_1, "false"));
        templates.add(createTemplate("other2", "other", "", "", R.mipmap.icon_genral_other_2, "true"));
        templates.add(createTemplate("other3", "other", "", "", R.mipmap.icon_genral_other_3, "true"));
        templates.add(createTemplate("other4", "other", "", "", R.mipmap.icon_genral_other_4, "true"));
        templates.add(createTemplate("other5", "other", "", "", R.mipmap.icon_genral_other_5, "false"));
        templates.add(createTemplate("other6", "other", "", "", R.mipmap.icon_genral_other_6, "true"));
        return templates;
    }

    public static ArrayList<WaterTemplateInfo> getWechatTemplates() {
        ArrayList<WaterTemplateInfo> templates = new ArrayList<>();
        // Wechat templates keep a number in the colour field that matches their id suffix; wechat2
        // and wechat4 start locked.
        templates.add(createTemplate("wechat1", "wechat", "wechat1", "1", R.mipmap.icon_genral_wechat_1, "false"));
        templates.add(createTemplate("wechat2", "wechat", "wechat1", "2", R.mipmap.icon_genral_wechat_2, "true"));
        templates.add(createTemplate("wechat4", "wechat", "wechat1", "4", R.mipmap.icon_genral_wechat_4, "true"));
        templates.add(createTemplate("wechat5", "wechat", "wechat1", "5", R.mipmap.icon_genral_wechat_5, "false"));
        return templates;
    }

    public static ArrayList<WaterTemplateInfo> getCardTemplates() {
        ArrayList<WaterTemplateInfo> templates = new ArrayList<>();
        // Card templates share the style card1; card2, card4 and card5 start locked.
        templates.add(createTemplate("card1", "card", "card1", "blue", R.mipmap.icon_genral_card_1, "false"));
        templates.add(createTemplate("card2", "card", "card1", "red", R.mipmap.icon_genral_card_2, "true"));
        templates.add(createTemplate("card3", "card", "card1", "yellow", R.mipmap.icon_genral_card_3, "false"));
        templates.add(createTemplate("card4", "card", "card1", "purple", R.mipmap.icon_genral_card_4, "true"));
        templates.add(createTemplate("card5", "card", "card1", "green", R.mipmap.icon_genral_card_5, "true"));
        return templates;
    }
}
