package app.estacionamento;

/**
 * Screen hosting a WPS discount (PromoParkingFragment); the fragment returns the ticket with the discount applied through it.
 */
public interface PromoFragmentListener {
}
