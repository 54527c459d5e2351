/*
 * Handles clicks on the two buttons of a realisation row. Type 0 opens a map page filtered by the
 * entry's center and object, and any other type opens a receipt page for the entry's uid. Both
 * paths start an ACTION_VIEW intent from the row's own context.
 */
package app.realisation;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Locale;

public final class RealisationAction implements View.OnClickListener
{
    /**
     * Fixed per button when RealisationView wires it up: 0 for the map button, 1 for the receipt
     * button.
     */
    public final int type;
    public final RealisationView row;

    public RealisationAction(RealisationView row, int type)
    {
        this.type = type;
        this.row = row;
    }

    @Override
    public final void onClick(View view)
    {
        switch (type)
        {
            case 0: {
                // Locale.ROOT keeps the formatted address the same on every device locale.
                String url = String.format(Locale.ROOT, "https://map.fuelnet.example/objects/filter/%s/%s"
                        , row.realisation.center, row.realisation.object);
                Uri address = Uri.parse(url);
                Intent openInMap = new Intent(Intent.ACTION_VIEW, address);
                row.getContext ().startActivity (openInMap);
                return;

            }


            default: {
                // The row hides this button when uid is null or empty, so it is only clickable
                // with a real uid.
                String url = "https://receipts.ikassa.by/?uid=" + row.realisation.uid;
                Uri address = Uri.parse(url);
                Intent openInBrowser = new Intent(Intent.ACTION_VIEW, address);
                row.getContext ().startActivity (openInBrowser);

            }
        }

    }
}
