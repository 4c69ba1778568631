/*
 * Acts as both a flag source and a value converter. read triggers the measurement library, then
 * returns the fetched flag value cast to String. convert returns its input cast to byte[].
 */
package app.maps;

import app.convert.ValueConverter;
import app.flags.FlagSource;
import com.google.android.gms.internal.measurement.v8_2;
import com.google.android.gms.internal.measurement.x8_2;

/**
 * Reads a string flag value and passes byte arrays through unchanged.
 */
public final class FlagValueCodec implements ValueConverter, FlagSource {
	public final static FlagValueCodec STRING_CONVERTER = new FlagValueCodec();
	public final static FlagValueCodec BYTES_CONVERTER = new FlagValueCodec();

	@Override
	public Object read() {
		v8_2.e.a();
		return (String) x8_2.e.b();
	}

	@Override
	public Object convert(Object value) {
		return (byte[]) value;
	}
}
