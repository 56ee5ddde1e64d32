/*
 * Feeds a list of NamedLink comments into rows showing author, formatted time and text. getView
 * inflates or recycles a row, keeps its text views in a CommentHolder tag, then fills them from
 * the comment at that position. The one calendar and date format are reused for every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import mp3.zing.vn.R;

public final class CommentAdapter extends BaseAdapter {

    /**
     * The pattern gives hour:minute then day/month/year, in the default time zone of the format.
     */
    private DateFormat dateFormat;
    private WeakReference<LayoutInflater> inflaterRef;
    /**
     * One calendar is reused across rows to turn a seconds value into a Date.
     */
    private Calendar calendar;

    public CommentAdapter(Context context, List<NamedLink> _comments) {
        inflaterRef = new WeakReference<LayoutInflater>(LayoutInflater.from(context));
        comments = _comments;
        dateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy");
        calendar = new GregorianCalendar();
    }

    private List<NamedLink> comments;

    @Override
    public final int getCount() {
        return comments.size();
    }

    @Override
    public final Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;

        if (convertView == null) {
            convertView = inflaterRef.get().inflate(R.layout.lv_row_comment, null);
            holder = new CommentHolder();
            holder.username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // name is shown as the author, id as the posting time and url as the comment body.
        NamedLink comment = comments.get(position);
        holder.username.setText(comment.name);
        // Comment time is in seconds.
        calendar.setTimeInMillis(comment.id * 1000L);
        holder.time.setText(dateFormat.format(calendar.getTime()));
        holder.content.setText(comment.url);
        return convertView;
    }

}
