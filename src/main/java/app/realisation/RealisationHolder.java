package app.realisation;

import androidx.recyclerview.widget.e1_2;

public final class RealisationHolder extends e1_2
{
    public final RealisationView view;

    public RealisationHolder(RealisationView view)
    {
        // Keeps the row typed as RealisationView so binding reaches its setters directly.
        super(view);
        this.view = view;
    }

}
