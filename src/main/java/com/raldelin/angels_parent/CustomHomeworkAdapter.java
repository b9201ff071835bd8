/*
 * Fills a list of homework rows from maps of strings. Each row shows a subject, an assign date, a
 * due date and a description. It also has a button that hands the row's "homework" URL to the
 * system DownloadManager, which saves the file into the public Downloads folder. Row views are
 * recycled, with their child views cached in a ViewHolder stored as each view's tag.
 */
package com.raldelin.angels_parent;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomHomeworkAdapter extends BaseAdapter {

    Context context;
    LayoutInflater mInflater;
    /**
     * Each map is read with the keys subject, assign_date, due_date, description and homework. The
     * list's size sets the row count.
     */
    ArrayList<HashMap<String,String>> list;

    public CustomHomeworkAdapter( Context context, ArrayList<HashMap<String, String>> list) {
        this.context=context;
        mInflater=LayoutInflater.from(context);
        this.list=list;
         }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // This returns the position itself and not the row's map, so callers must index the list
        // to get row data.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
         // A row is inflated and its children are looked up only on first use; a recycled view
         // hands back its holder through the tag.
         if(view==null){
             view=mInflater.inflate(R.layout.list_homework,null);
             holder=new ViewHolder();
             holder.attachment_btn=view.findViewById(R.id.attachment_btn);
             holder.subject=(TextView)view.findViewById(R.id.subject);
             holder.assign_date=(TextView)view.findViewById(R.id.assign_date);
             holder.due_date=(TextView)view.findViewById(R.id.due_date);
             holder.description=(TextView)view.findViewById(R.id.description);
             view.setTag(holder);
         }
         else{
             holder=(ViewHolder) view.getTag();
         }

         HashMap<String,String> map=list.get(i);

         holder.subject.setText(map.get("subject"));
         holder.assign_date.setText(map.get("assign_date"));
         holder.due_date.setText(map.get("due_date"));
         holder.description.setText(map.get("description"));
         String url=map.get("homework");
         // The literal string "null" marks a row with no attachment, and for such rows the button
         // is removed from the layout with GONE.
         if(url.equals("null"))
         {
             holder.attachment_btn.setVisibility(View.GONE);
         }
         else
         {
             // recycled rows may have the button hidden
             holder.attachment_btn.setVisibility(View.VISIBLE);
         }
         // The listener is replaced on every bind, so a recycled row always downloads the URL of
         // the map it now shows.
         holder.attachment_btn.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View view) {
                 Uri uri = Uri.parse(map.get("homework"));
                 DownloadManager downloadManager=(DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
                 DownloadManager.Request request=new DownloadManager.Request(uri);
                 request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                 // The URL's last path segment serves as both the notification title and the saved
                 // file name. For example, ".../files/hw1.pdf" gives "hw1.pdf".
                 request.setTitle(uri.getLastPathSegment());
                 request.setDescription("Maple Academy-Homework");
                 request.allowScanningByMediaScanner();
                 request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                 request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
                 // Once queued, the download belongs to the system service and carries on after
                 // this screen closes. The toast only confirms that the download was queued.
                 downloadManager.enqueue(request);
                 TastyToast.makeText(view.getContext(), "Downloading...", TastyToast.LENGTH_LONG, TastyToast.INFO);
             }

         });

        return view;
    }

    static class ViewHolder {
        TextView subject;
        TextView assign_date;
        TextView due_date;
        TextView description;
        Button attachment_btn;
    }
}
