package listener;

/**
 * Told the text of a QR code that the reader has just read.
 */
public interface Listener {
    void onQrCodeScanned(String qrContent);
}
