/*
 * Shows one row per student with the first name and turns a tap into a choice. On a tap, the row's
 * map is copied into SharedPrefManager, SessionManager marks a student as selected, MainActivity
 * is started and the hosting activity is finished, so the context passed in must be an Activity.
 * Row views are recycled through a ViewHolder kept in each view's tag.
 */
package com.raldelin.angels_parent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class StudentList_Adaptor extends BaseAdapter {
    Context context;
    LayoutInflater mInflater;
    /**
     * The caller's list is held as given; its size and order are exactly what the list shows.
     */
    ArrayList<HashMap<String, String>> list;
    public StudentList_Adaptor(Context context, ArrayList<HashMap<String, String>> list) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the map, so the data is read from list directly.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in. The holder then rides on
        // the view's tag, so findViewById runs once per row view.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_student, null);
            holder = new ViewHolder();
            holder.student_name = (TextView) view.findViewById(R.id.student_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        HashMap<String, String> cur = list.get(position);
        holder.student_name.setText(cur.get("first_name"));
        // Set on every bind, so a recycled view's listener always points at its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager session = new SessionManager(v.getContext());
                // Shown and dismissed within the same click, because every step before the dismiss
                // runs synchronously.
                final AlertDialog progressDialog= new SpotsDialog.Builder().setContext(v.getContext())
                        .setTheme(R.style.CustomLoading).setCancelable(true).build();
                progressDialog.show();

                String first_name = list.get(position).get("first_name");
                String user_name = list.get(position).get("user_name");
                String fat_name = list.get(position).get("fat_name");
                String mot_name = list.get(position).get("mot_name");
                String fat_mob = list.get(position).get("fat_mob");
                String mot_mob = list.get(position).get("mot_mob");
                String standard = list.get(position).get("standard");
                String section = list.get(position).get("section");
                String session_ = list.get(position).get("session");
                String stu_img = list.get(position).get("stu_img");
                String roll = list.get(position).get("roll");
                String aadhar_no = list.get(position).get("aadhar_no");
                String dob = list.get(position).get("dob");
                String gender = list.get(position).get("gender");
                String religion = list.get(position).get("religion");
                String account_no = list.get(position).get("account_no");
                String address = list.get(position).get("pre_address");
                // The flag is committed before the details are saved, and both end up in the same
                // preference file.
                session.setStudent(true);
                SharedPrefManager.user_login_detail(user_name,standard,section,fat_name,mot_name,fat_mob,mot_mob,first_name,session_,stu_img,roll,aadhar_no,dob,gender,religion,account_no,address);
                progressDialog.dismiss();
                // Starting MainActivity and then finishing the host removes the picker from the
                // back stack. The cast fails if the adapter was built with a context that is not
                // an Activity.
                Intent intent = new Intent(context,MainActivity.class);
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });


        return view;
    }
    static class ViewHolder {
        TextView student_name;
    }
}
