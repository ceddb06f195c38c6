/*
 * Binds each RenneRex to a namaj_info_row view, taking the title when column_name is "wakt"
 * (case-insensitive) and fajayel otherwise. Text containing a colon or the character ঃ is split at
 * the first one: the part up to and including it is bold at 1.1x size and the rest is normal, both
 * black. Rows whose chosen text is empty hide their text view.
 */
package com.rennerex;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.main.R;
import com.model.namaj_info.RenneRex;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Renders one column of RenneRex rows. A column_name of "wakt" shows the title, and any other
 * value shows fajayel.
 */
public class RenneRexRecyclerAdapter extends RecyclerView.Adapter<RenneRexRecyclerAdapter.RenneRexViewHolder> {

    private Activity activity;
    private ArrayList<RenneRex> namajInfosArrayList;
    private String column_name;

    RenneRexRecyclerAdapter(Activity activity, ArrayList<RenneRex> namajInfosArrayList, String column_name) {
        this.activity = activity;
        this.namajInfosArrayList = namajInfosArrayList;
        this.column_name = column_name;
    }

    @Override
    public RenneRexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.namaj_info_row,parent,false);
        RenneRexViewHolder myViewHolder = new RenneRexViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RenneRexViewHolder holder, int position) {

        RenneRex renneRex = namajInfosArrayList.get(position);

        String text = "";

        if (column_name.equalsIgnoreCase("wakt")) {
            // Only the first row of the "wakt" column shows the header; visibility is set in both
            // directions because holders are recycled and may arrive with the header showing.
            holder.headerLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            text = renneRex.getTitle();
        } else {
            text = renneRex.getFajayel();
        }

        if(TextUtils.isEmpty(text))
        {
            // Recycled holders can arrive hidden, so the other branch sets VISIBLE explicitly.
            holder.tvText.setVisibility(View.GONE);
        }else
        {
            holder.tvText.setVisibility(View.VISIBLE);

            // The character ঃ is treated as a colon for the split. Replacing one char with one
            // char keeps lengths equal, so offsets found in tempText are valid in the original
            // text.
            String tempText = text.replace("ঃ",":");

            SpannableString string1 = null;
            SpannableString string1b = null;
            if(tempText.contains(":"))
            {
                StringTokenizer tokenizer = new StringTokenizer(tempText,":");
                // Example: "Fajr: 5:00" gives the first token "Fajr" (length 4), so the bold part
                // is text.substring(0, 5) = "Fajr:".
                String firstPart = tokenizer.nextToken();

                String firstPart2 = SpannableString.valueOf(firstPart).toString();

                string1 = spannable(text.substring(0,firstPart2.length()+1),1.1f,Color.BLACK,Typeface.BOLD);
                // Starts exactly where the bold part ends; for "Fajr: 5:00" this is " 5:00", so
                // the later colon stays unstyled.
                string1b = spannable(text.substring(string1.length()),1.0f,Color.BLACK,Typeface.NORMAL);

            }else
            {
                string1 = SpannableString.valueOf(text);
                string1b = SpannableString.valueOf("");
            }

            // TextUtils.concat keeps the spans of both parts in the combined text.
            holder.tvText.setText(TextUtils.concat(string1, string1b), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Wraps str in a SpannableString whose whole length is styled (bold, normal, etc.) with the
     * given color and scaled by size relative to the view's text size.
     */
    private SpannableString spannable(String str, float size, int color, int textFace) {
        SpannableString spannableString = new SpannableString(str);
        // One state set that is empty matches every view state, so the color applies whatever
        // state the view is in.
        int[][] states = new int[][]{
                new int[]{}
        };
        int[] colors = new int[]{
                color
        };
        ColorStateList myList = new ColorStateList(states, colors);
        // A null family and -1 size leave the font family and absolute size unchanged; only style
        // and color come from this span.
        TextAppearanceSpan textFaceSpan = new TextAppearanceSpan(null, textFace, -1, myList, null);
        spannableString.setSpan(textFaceSpan, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(size);
        // Flags 0 is accepted by setSpan; the span still covers the whole string.
        spannableString.setSpan(sizeSpan,0,str.length(),0);
        return spannableString;
    }

    @Override
    public int getItemCount() {
        return namajInfosArrayList.size();
    }

    class RenneRexViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout headerLayout;
        private TextView tvText;

        RenneRexViewHolder(View itemView) {
            super(itemView);

            headerLayout = itemView.findViewById(R.id.headerLayout);
            tvText = itemView.findViewById(R.id.tvText);
        }
    }
}
