// Stand-in for lifecycle's CreationExtras: the extras handed to a ViewModel factory.
package app.extras;

public abstract class ModelExtras {
}
