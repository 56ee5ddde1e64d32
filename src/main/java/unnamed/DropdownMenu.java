/*
 * Builds a popup menu of text rows from an array of labels and reports the index of the tapped row
 * to a listener. The constructor inflates each row, tags it with its index and measures the whole
 * menu ahead of time. showBelow compares that measured height with the space under the anchor, and
 * onClick turns the tag back into an index, calls the listener, then dismisses the popup.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import mp3.zing.vn.R;

/**
 * Helper for a dropdown menu.
 * Adds all menu item automatically.
 */
public final class DropdownMenu implements View.OnClickListener {
    /**
     * This field is static, so every instance shares it and each constructor call overwrites it.
     */
    private static int   statusBarHeight;
    private        View  menuView;
    private        Context context;
    private        PopupWindow popupWindow;
    /**
     * Use this to detect item click event
     */
    public         ItemSelectListener listener;

    /**
     * Ctor
     */
    public DropdownMenu(Context context, String[] menuItems) {
        // When there are no labels nothing is inflated and every field stays null.
        if ((menuItems == null) || (menuItems.length == 0)) return;
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        this.menuView = inflater.inflate(R.layout.popup_menu, null);
        TableLayout table = (TableLayout) this.menuView.findViewById(R.id.tablelayout);
        // The first row is built outside the loop so that no divider goes before it.
        TableRow r = (TableRow) inflater.inflate(R.layout.popup_menu_item, null);
        TextView tv = (TextView) r.findViewById(R.id.text);
        tv.setText(menuItems[0]);
        r.setTag(0);
        r.setOnClickListener(this);
        table.addView(r);
        // A divider row goes before every item after the first
        android.widget.TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                (int) Math.ceil(Dimens.DIVIDER_HEIGHT)
        );
        // Three labels give the table five children: row, divider, row, divider, row.
        for (int i = 1; i < menuItems.length; i++) {
            table.addView(inflater.inflate(R.layout.popup_menu_divider, null), params);
            r = (TableRow) inflater.inflate(R.layout.popup_menu_item, null);
            tv = (TextView) r.findViewById(R.id.text);
            tv.setText(menuItems[i]);
            r.setTag(i);
            r.setOnClickListener(this);
            table.addView(r);
        }
        this.popupWindow = new PopupWindow(this.menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.menu_dropdown_panel));
        this.popupWindow.setOutsideTouchable(true);
        // Measuring here yields a measured height before the first layout. Plain pixel counts have
        // no mode bits, so they act as UNSPECIFIED and the menu measures to its natural size.
        this.menuView.measure(Dimens.SCREEN_WIDTH, Dimens.SCREEN_HEIGHT);
        // Reads the platform's status bar height resource, or uses 0 when that resource is not
        // found.
        int id = this.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = id > 0 ? this.context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Shows the menu below a view, shifted up when it does not fit on screen
     *
     * @param anchor pivot view
     */
    public void showBelow(View anchor) {
        new StringBuilder().append(this.popupWindow.getHeight()).append("_").append(this.popupWindow.getWidth()).append("_").append(this.menuView.getMeasuredHeight()).append("_").append(this.menuView.getMeasuredWidth()).append("_").append(this.menuView.getHeight()).append("_").append(this.menuView.getWidth());
        if (this.popupWindow != null) {
            int h = this.menuView.getHeight();
            // getHeight is 0 until the first layout, so the first show falls back to the height
            // measured in the constructor.
            h = (h <= 0) ? this.menuView.getMeasuredHeight() : h;
            if (h > 0) {
                int[] loc = new int[2];
                anchor.getLocationOnScreen(loc);
                int vs = loc[1] + anchor.getHeight();
                int diff = Dimens.SCREEN_HEIGHT - vs;
                // Example: screen 800, anchor bottom 700, menu 250, status bar 25 gives diff 100
                // and dy = 100 - 250 - 25 = -175. When the menu fits, dy is 0.
                int dy = (diff < h) ? diff - h - statusBarHeight : 0;
                String.valueOf(dy);
                this.popupWindow.showAsDropDown(anchor, 0, dy);
            } else {
                this.popupWindow.showAsDropDown(anchor);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // A tag that is not a number is ignored, and the popup is dismissed in every case.
        if (this.listener != null) try {
            this.listener.onItemSelected(Integer.parseInt(v.getTag().toString()));
        } catch (NumberFormatException nfe) {
        }
        this.popupWindow.dismiss();
    }
}
