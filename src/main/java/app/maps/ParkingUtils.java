/*
 * Writes each value under its own key of one private preferences file, always through commit.
 * Garages are kept as JSON objects under garagem_wps, garagem_linkc and garagem_nepos, and payment
 * means as a JSON array under meios_pagamento. Each load parses back the text its save wrote and
 * gives null, or an empty list, when nothing was stored or the text does not parse. The camera
 * lookup and the bitmap blur share no state with the preferences code.
 */
package app.maps;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.CameraSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cameracompat.CameraManagerWrapper;

import br.com.ralratro.mbframeworkestacionamento.modelo.MBGaragemLinkc;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBGaragemNepos;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBGaragemWPS;
import br.com.ralratro.mbframeworkestacionamento.modelo.MBMeioPagamento;
import pagamento.MBTipoPagamento;

/**
 * Keeps what a parking framework start was given (active provider, garages, user code, plate,
 * payment means) in the "MBFrameworkEstacionamento" preferences, where the parking screens read
 * them back.
 */
public final class ParkingUtils {
    private static final String PREFS = "MBFrameworkEstacionamento";

    private ParkingUtils() {
    }

    /**
     * On devices whose only cameras are "0" and "1", the id of the camera that does not face
     * lensFacing when the other one does, so its details need not be read; null otherwise. A
     * camera whose details can't be read gives IllegalStateException.
     */
    public static String getCameraIdForFacing(CameraManagerWrapper manager, int lensFacing, List cameraIds) {
        // Only the first two ids are checked, so a list beginning "0","1" with more ids after it
        // also goes on; a single camera, or "1" before "0", gives null without reading anything.
        if (cameraIds.size() < 2 || !"0".equals(cameraIds.get(0)) || !"1".equals(cameraIds.get(1))) {
            return null;
        }
        try {
            // For a back request only camera "0" is read: ids ["0","1"] with "0" reporting
            // LENS_FACING_BACK answer "1". A null facing or any other value falls through to null
            // at the end.
            if (lensFacing == CameraSelector.LENS_FACING_BACK) {
                Integer facing = manager.getCharacteristics("0").get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    return "1";
                }
            } else if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                // The front case mirrors it with camera "1", answering "0". Any lensFacing other
                // than back or front reads no characteristics and gives null.
                Integer facing = manager.getCharacteristics("1").get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    return "0";
                }
            }
        } catch (CameraAccessExceptionCompat e) {
            // The checked camera exception is rethrown unchecked, so callers need no catch clause,
            // but a failing read ends the call.
            throw new IllegalStateException(e);
        }
        return null;
    }

    /**
     * Every save and load goes through this one file; MODE_PRIVATE keeps it to this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveParkingActivated(Context context, int estacionamento) {
        // commit writes synchronously on the calling thread, so the value is on disk when the call
        // returns.
        prefs(context).edit().putInt("estacionamento_ativado", estacionamento).commit();
    }

    /**
     * The editor treats a null string as remove, so a null codigoCliente clears id_usuario.
     */
    public static void saveUserId(Context context, String codigoCliente) {
        prefs(context).edit().putString("id_usuario", codigoCliente).commit();
    }

    /**
     * A null plate removes the stored one.
     */
    public static void savePlate(Context context, String placa) {
        // The null case removes the key, so a later getString of "placa" answers its default
        // value.
        if (placa == null) {
            prefs(context).edit().remove("placa").commit();
        } else {
            prefs(context).edit().putString("placa", placa).commit();
        }
    }

    public static void saveWpsGarage(Context context, MBGaragemWPS garagem) {
        // JSONObject.put with a null value drops the key, so a null field is simply absent from
        // the stored text.
        JSONObject json = new JSONObject();
        try {
            json.put("garagemId", garagem.getGaragemId());
            json.put("urlGateway", garagem.getUrlGateway());
            json.put("senhaGateway", garagem.getSenhaGateway());
            json.put("apiKeyId", garagem.getApiKeyId());
            json.put("trackingId", garagem.getTrackingId());
            json.put("nome", garagem.getNome());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs(context).edit().putString("garagem_wps", json.toString()).commit();
    }

    public static MBGaragemWPS loadWpsGarage(Context context) {
        // The null default separates "never saved" from any stored text.
        String salvo = prefs(context).getString("garagem_wps", null);
        if (salvo == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(salvo);
            // Missing int fields read as 0 and missing strings as null. For example, a stored
            // {"garagemId":7} gives garagemId 7, apiKeyId 0 and every string field null.
            return new MBGaragemWPS(json.optInt("garagemId"), json.optString("urlGateway", null), json.optString("senhaGateway", null),
                    json.optInt("apiKeyId"), json.optString("trackingId", null), json.optString("nome", null));
        } catch (JSONException e) {
            // Text that is not a JSON object gives null, the same answer as when nothing was
            // saved.
            return null;
        }
    }

    /**
     * Same scheme as the WPS garage, with five fields under garagem_linkc.
     */
    public static void saveLinkcGarage(Context context, MBGaragemLinkc garagem) {
        JSONObject json = new JSONObject();
        try {
            json.put("urlGateway", garagem.getUrlGateway());
            json.put("usuarioGateway", garagem.getUsuarioGateway());
            json.put("senhaGateway", garagem.getSenhaGateway());
            json.put("trackingId", garagem.getTrackingId());
            json.put("nomeGaragem", garagem.getNomeGaragem());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs(context).edit().putString("garagem_linkc", json.toString()).commit();
    }

    public static MBGaragemLinkc loadLinkcGarage(Context context) {
        String salvo = prefs(context).getString("garagem_linkc", null);
        if (salvo == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(salvo);
            // Each field falls back to null when its key is absent, which is how a field saved as
            // null comes back.
            return new MBGaragemLinkc(json.optString("urlGateway", null), json.optString("usuarioGateway", null),
                    json.optString("senhaGateway", null), json.optString("trackingId", null), json.optString("nomeGaragem", null));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same scheme under garagem_nepos; limiteDiasComprovantes is stored as the getter returns it.
     */
    public static void saveNeposGarage(Context context, MBGaragemNepos garagem) {
        JSONObject json = new JSONObject();
        try {
            json.put("urlGateway", garagem.getUrlGateway());
            json.put("idEstacionamento", garagem.getIdEstacionamento());
            json.put("trackingId", garagem.getTrackingId());
            json.put("nomeGaragem", garagem.getNomeGaragem());
            json.put("limiteDiasComprovantes", garagem.getLimiteDiasComprovantes());
            json.put("agregadorIdEstacionamento", garagem.getAgregadorIdEstacionamento());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs(context).edit().putString("garagem_nepos", json.toString()).commit();
    }

    public static MBGaragemNepos loadNeposGarage(Context context) {
        String salvo = prefs(context).getString("garagem_nepos", null);
        if (salvo == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(salvo);
            // limiteDiasComprovantes falls back to 360 when absent or not readable as a number, so
            // a garage saved without it reads back with 360.
            return new MBGaragemNepos(json.optString("urlGateway", null), json.optString("idEstacionamento", null),
                    json.optString("trackingId", null), json.optString("nomeGaragem", null),
                    json.optInt("limiteDiasComprovantes", 360), json.optString("agregadorIdEstacionamento", null));
        } catch (JSONException e) {
            return null;
        }
    }

    public static void savePaymentMethods(Context context, ArrayList meiosPagamento) {
        // A null list stores "[]", which loads back as an empty list.
        JSONArray array = new JSONArray();
        if (meiosPagamento != null) {
            for (Object item : meiosPagamento) {
                // Every element must be an MBMeioPagamento, or the cast throws before anything is
                // saved.
                MBMeioPagamento meio = (MBMeioPagamento) item;
                JSONObject json = new JSONObject();
                try {
                    json.put("nome", meio.getNome());
                    // The type is kept as its enum constant name, the form valueOf reads back; a
                    // null type leaves the key out and loads as null.
                    json.put("tipo", meio.getTipo() != null ? meio.getTipo().name() : null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(json);
            }
        }
        prefs(context).edit().putString("meios_pagamento", array.toString()).commit();
    }

    /**
     * An empty list when none were saved.
     */
    public static ArrayList<MBMeioPagamento> loadPaymentMethods(Context context) {
        ArrayList<MBMeioPagamento> meios = new ArrayList<>();
        try {
            // The "[]" default makes a list that was never saved parse to an empty array.
            JSONArray array = new JSONArray(prefs(context).getString("meios_pagamento", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String tipo = json.optString("tipo", null);
                // valueOf throws IllegalArgumentException for a name that is not a constant, and
                // the catch below then ends the loop. For example, with saved entries A, B and C
                // where B's type is unknown, only A is returned.
                meios.add(new MBMeioPagamento(json.optString("nome", null), tipo != null ? MBTipoPagamento.valueOf(tipo) : null));
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return meios;
    }

    /**
     * A blurred copy of a menu header background: the image is shrunk to a quarter and each pixel
     * averaged with its neighbours (a 5x5 box, twice). Null when there is no image.
     */
    public static android.graphics.Bitmap blurBitmap(Context context, android.graphics.Bitmap original) {
        if (original == null) {
            return null;
        }
        // Division by 4 rounds down and Math.max keeps each side at least 1: a 100x60 image
        // becomes 25x15, and a 3x2 image becomes 1x1.
        int largura = Math.max(1, original.getWidth() / 4);
        int altura = Math.max(1, original.getHeight() / 4);
        android.graphics.Bitmap pequena = android.graphics.Bitmap.createScaledBitmap(original, largura, altura, true);
        int[] pixels = new int[largura * altura];
        pequena.getPixels(pixels, 0, largura, 0, 0, largura, altura);
        // Each pass reads pixels and writes into a fresh array, so a pixel's new value never feeds
        // its neighbours in the same pass; the second pass averages the first pass's output.
        for (int passada = 0; passada < 2; passada++) {
            int[] saida = new int[pixels.length];
            for (int y = 0; y < altura; y++) {
                for (int x = 0; x < largura; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int dy = -2; dy <= 2; dy++) {
                        for (int dx = -2; dx <= 2; dx++) {
                            int px = x + dx, py = y + dy;
                            // Neighbours outside the image are skipped rather than padded, so n is
                            // 25 inside, 9 at a corner and 15 on an outer edge. The centre pixel
                            // always counts, so n is never 0.
                            if (px < 0 || py < 0 || px >= largura || py >= altura) {
                                continue;
                            }
                            int c = pixels[py * largura + px];
                            // Each channel is summed on its own as 0 to 255, so the largest sum is
                            // 25 × 255 = 6375. The unsigned shift keeps alpha from sign-extending.
                            a += (c >>> 24) & 0xff;
                            r += (c >> 16) & 0xff;
                            g += (c >> 8) & 0xff;
                            b += c & 0xff;
                            n++;
                        }
                    }
                    // Integer division truncates each average, and the four channels are packed
                    // back in ARGB order.
                    saida[y * largura + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                }
            }
            pixels = saida;
        }
        // The result keeps the reduced size, not the size of the original.
        android.graphics.Bitmap resultado = android.graphics.Bitmap.createBitmap(largura, altura, android.graphics.Bitmap.Config.ARGB_8888);
        resultado.setPixels(pixels, 0, largura, 0, 0, largura, altura);
        return resultado;
    }
}
