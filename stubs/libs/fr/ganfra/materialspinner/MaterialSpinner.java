// Stand-in for the MaterialSpinner library, which no package registry serves: only the members
// that the app calls. A spinner whose first row is a hint (the android:prompt text): while it is
// selected, getSelectedItem() is null.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

public class MaterialSpinner extends AppCompatSpinner {
    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(final SpinnerAdapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position == 0 ? null : adapter.getItem(position - 1);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return position == 0 ? hint(adapter.getView(0, null, parent))
                        : adapter.getView(position - 1, convertView, parent);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return position == 0 ? hint(adapter.getDropDownView(0, null, parent))
                        : adapter.getDropDownView(position - 1, convertView, parent);
            }
        });
    }

    /**
     * The hint row reuses the wrapped adapter's first row view with only its text changed, while
     * the library draws its hint in a separate hint colour.
     */
    private View hint(View row) {
        ((TextView) row).setText(getPrompt());
        return row;
    }
}
