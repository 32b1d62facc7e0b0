/*
 * Stand-in for miui.widget.MessageView (MIUI platform SDK): the same message line as the miuix
 * one, its text as child 0 and its close button as child 1.
 */
package miui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MessageView extends miuix.miuixbasewidget.widget.MessageView {

    public MessageView(Context context) {
        super(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
