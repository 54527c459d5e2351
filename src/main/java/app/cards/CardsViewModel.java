package app.cards;

import androidx.lifecycle.b0_2;
import androidx.lifecycle.q0_2;
import androidx.lifecycle.r0_2;
import androidx.lifecycle.s0_2;
import androidx.lifecycle.y_2;
import androidx.lifecycle.z_2;

import app.data.CardsSource;

public final class CardsViewModel extends s0_2
{
    public final b0_2 liveData;
    public final z_2 mediator;


    /**
     * Links the mediator to liveData so that each new section number is turned into card data by
     * CardsSource.
     */
    public CardsViewModel()
    {
        super();
        this.liveData = new b0_2();
        z_2 mediator = new z_2();
        // Создаём медиатор с данными из LiveData
        CardsSource cardsSource = new CardsSource();
        q0_2 switchFunction = new q0_2(mediator, cardsSource, 0);
        r0_2 v = new r0_2(switchFunction);
        y_2 liveData = new y_2(this.liveData, v);
        // Registering the same source again with a different observer is refused.
        y_2 existing = (y_2) mediator.k.b(this.liveData, liveData);

        if (existing != null && existing.b != v) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        } else if (existing == null && mediator.c > 0) {
            this.liveData.e(liveData);
        }

        this.mediator = mediator;
    }
}
