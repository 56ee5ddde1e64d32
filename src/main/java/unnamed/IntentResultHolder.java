/*
 * Holds an Intent together with a list of IntentTarget entries in final fields, so both can be
 * passed as one value.
 */
package unnamed;

import android.content.Intent;

import java.util.ArrayList;

final class IntentResultHolder
{

    final Intent intent;
    final ArrayList<IntentTarget> targets;

    IntentResultHolder(Intent intent1, ArrayList<IntentTarget> arraylist)
    {
        intent = intent1;
        targets = arraylist;
    }
}
