/*
 * Backs a drop-down list of saved accounts, each a map whose "account" entry becomes the row text.
 * getView reuses row views through a ViewHolder. It labels row 0 as the last login and highlights
 * the row at selectedItem, with an icon chosen by the account's format. Binding the selected row
 * posts a what=1 message with its position under "selIndex" to the shared handler. Each row's
 * delete image opens DeleteNameDailog on the same list and handler.
 */
package com.bradara.sdk.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradara.sdk.utils.res.ResourceUtil;
import com.bradara.sdk.view.dialog.DeleteNameDailog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OptionsAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list object, and that same object is handed
     * to DeleteNameDailog.
     */
    private ArrayList<Map<String,String>> list = new ArrayList<Map<String,String>>();
    private Activity activity=null;
    private Handler handler;
    /**
     * Starts at 0, the row that getView also labels as the last login.
     */
    private int selectedItem = 0;

     public  OptionsAdapter(Activity activity,Handler handler,
                            ArrayList<Map<String,String>> objects){
        this.activity=activity;
        this.handler=handler;
        list=objects;
        this.notifyDataSetChanged();
     }

    @Override
    public int getCount() {
         return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Unlike getItem, returns an empty map when the list is null.
     */
    public Map<String,String> getText(int position)
    {
        if(list == null)
            return  new HashMap<String,String>();
        return  list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Holds the four row views, looked up once by resource name through ResourceUtil, and is
     * stored as the row's tag so a reused row skips the lookups.
     */
    private final class ViewHolder
    {
        ImageView icon;
        TextView textView;
        TextView exPlanttextView;
        ImageView imageView;
        public ViewHolder(View view)
        {
            textView=(TextView)view.findViewById(ResourceUtil.getId(activity,"xy_quickloginitem_contenttext"));
            exPlanttextView = (TextView) view.findViewById(ResourceUtil.getId(activity,
                    "xy_quickloginitem_explainttext"));
            imageView=(ImageView)view.findViewById(ResourceUtil.getId(activity,
                    "xy_quickloginitem_delImage"));
            icon=(ImageView) view.findViewById((ResourceUtil.getId(activity,
                    "xy_quickloginitem_icon")));
        }
    };

    @SuppressLint("NewApi")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row gets a holder attached here, so the tag cast below relies on
        // every row having come through this branch first.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(activity).inflate(
                    ResourceUtil.getLayoutId(activity,"xy_ly_item_option"), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else
            holder = (ViewHolder) convertView.getTag();
        String account = list.get(position).get("account");
        holder.textView.setText(account);
        // Other rows clear the label because a reused view may still hold it.
        if(position == 0){
            holder.exPlanttextView.setText("(上次登录)");
            holder.exPlanttextView.setTextColor(activity.getResources().getColor(
                    ResourceUtil.getColorId(activity, "xy_loginselect_codetext_color"), null));
        }else{
            holder.exPlanttextView.setText("");

        }
        // 与选中样式不同的
        if (selectedItem == position) {
            //选中的
            //匹配1开始的账号
            String pattern = "^1[0-9]*";
            String iconUrl = "xy_general_account";
            // matches() needs the whole string to fit, so "13800" picks the tourist icon while
            // "1a2" and "21" keep the general one.
            if(account.matches(pattern)){
                //1开头的为游客账号
                iconUrl = "xy_tourist_account_orange";
            }
            holder.icon.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity,
                    iconUrl)));
            holder.textView.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity,"xy_loginselect_codetext_color"), null));
            convertView.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "xy_blue_background")));
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("selIndex", position);
            msg.setData(bundle);
            msg.what=1;
            // Sent on every bind of the selected row, so each refresh or scroll past it posts the
            // message again.
            handler.sendMessage(msg);
        }else{
            //未被选中的
            //匹配1开始的账号
            String pattern = "^1[0-9]*";
            String iconUrl = "xy_general_account_white";
            if(account.matches(pattern)){
                //1开头的为游客账号
                iconUrl = "xy_tourist_account";
            }
            holder.icon.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity,
                    iconUrl)));
            // Reset here so a reused row that was once selected loses the highlight color.
            holder.exPlanttextView.setTextColor(activity.getResources().getColor(
                    ResourceUtil.getColorId(activity, "xy_loginselect_text_color"), null));
            holder.textView.setTextColor(activity.getResources().getColor(ResourceUtil.getColorId(activity,
                    "xy_loginselect_text_color"), null));
            convertView.setBackground(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity,
                    "xy_black_background")));
        }
        // position is final, so the listener targets the row it was bound for, and each bind
        // replaces the previous listener.
        holder.imageView.setOnClickListener( new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                new DeleteNameDailog(activity,list,handler, position).show();
            }
        });
        return convertView;
    }
    /**
     * Only stores the index; the highlight moves when getView next binds the rows.
     */
    public void setSelectedItem(int selected) {
        selectedItem = selected;
    }

}
