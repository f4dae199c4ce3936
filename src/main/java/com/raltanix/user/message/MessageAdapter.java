/*
 * Shows a conversation list in which each row holds one admin message and one user message, each
 * with an image. Each list item is a map of strings: the texts come from the "admin_message" and
 * "user_message" keys, and the images come from "admin_image" and "user_image", which must hold
 * decimal resource ids. Binding fills the row's four views, then colours both texts with the
 * theme's black colour.
 */
package com.raltanix.user.message;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanix.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder>{
    Context context;
    LayoutInflater inflater;
    MessageViewHolder cachedHolder;
    com.raltanix.library.ColorSettings theme;
    /**
     * The constructor replaces this with the caller's own list, so getItemCount and binding see
     * whatever rows the caller adds or clears later.
     */
    ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();

    public MessageAdapter(Context context, com.raltanix.library.ColorSettings theme, ArrayList<HashMap<String, String>> notificationMessages){
        this.context = context;
        this.messages=notificationMessages;
        this.inflater= LayoutInflater.from(this.context);
        this.theme = theme;
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView adminMessageText, userMessageText;
        ImageView adminImage, userImage;
        public MessageViewHolder(View view) {
            super(view);
            adminMessageText = (TextView) view.findViewById(R.id.msg_rv_admin_txtv);
            userMessageText = (TextView) view.findViewById(R.id.msg_rv_user_txtv);
            adminImage = (ImageView) view.findViewById(R.id.msg_rv_admin_img);
            userImage = (ImageView) view.findViewById(R.id.msg_rv_user_img);
            Log.i("Message_RcvAdapter", "Adding Listener");
        }
        @Override
        public void onClick(View v){}
        public void applyTheme(com.raltanix.library.ColorSettings theme){
            int color = Color.parseColor(theme.blackColor);
            adminMessageText.setTextColor(color);
            userMessageText.setTextColor(color);
        }
    }
    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // A missing or non-numeric image value makes Integer.parseInt throw. The catch then skips
        // the remaining setters for that row, but the theme below is still applied.
        try{
            holder.adminMessageText.setText(messages.get(position).get("admin_message"));
            holder.userMessageText.setText(messages.get(position).get("user_message"));
            holder.adminImage.setImageResource(Integer.parseInt(messages.get(position).get("admin_image")));
            holder.userImage.setImageResource(Integer.parseInt(messages.get(position).get("user_image")));
        }catch (Exception e){ e.printStackTrace(); }
        holder.applyTheme(theme);
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the row to the parent itself.
        View v = inflater.inflate(R.layout.message_rvitem, parent, false);
        if(v==null){
            cachedHolder=new MessageViewHolder(v);
            v.setTag(cachedHolder);
        }else
            cachedHolder=(MessageViewHolder)v.getTag();
        return new MessageViewHolder(v);
    }
    @Override
    public int getItemCount() {
        // Counts the shared list, so the count reflects the caller's current contents.
        return messages.size();
    }
}
