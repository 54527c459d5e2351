/*
 * Turns a section number into card data. Each value put into liveData is handed to CardsSource by
 * switchMap, and mediator emits from whichever LiveData that call returned, dropping the previous
 * one.
 */
package app.cards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.data.CardsSource;

public final class CardsViewModel extends ViewModel
{
    public final MutableLiveData liveData;
    public final LiveData mediator;


    public CardsViewModel()
    {
        super();
        this.liveData = new MutableLiveData();
        // Создаём медиатор с данными из LiveData
        CardsSource cardsSource = new CardsSource();
        LiveData mediator = Transformations.switchMap(this.liveData, cardsSource);
        this.mediator = mediator;
    }
}
