/*
 * Owns the app's SQLite schema through SQLiteOpenHelper. getInstance hands out one lazily built
 * helper, onCreate builds a fresh database, and onUpgrade migrates an older one. onCreate runs
 * each CREATE and then the same ALTER statements the upgrade steps add, so lojas and favoritos end
 * with the same columns as on a database upgraded to 16. onUpgrade tests oldVersion against each
 * step's threshold in ascending order, so every step above the stored version runs once, in order.
 */
package app.favorites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens "ralratro_plaza.db" at schema version 16. The favoritos, estacionamentos and lojas tables
 * all live in this one file.
 */
public final class FavoritesDbHelper extends SQLiteOpenHelper {
    /**
     * Static, so once created it lives as long as the process; getInstance is the only place that
     * assigns it.
     */
    public static FavoritesDbHelper instance;

    /**
     * SQLiteOpenHelper compares version 16 with the version stored in the file to decide whether
     * onCreate, onUpgrade or onDowngrade runs.
     */
    public FavoritesDbHelper(Context context) {
        super(context, "ralratro_plaza.db", null, 16);
    }

    /**
     * The synchronized method and the inner block both lock the class, so concurrent first calls
     * still create a single helper. Only the context from the first call is kept; later contexts
     * are ignored.
     */
    public static synchronized FavoritesDbHelper getInstance(Context context) {
        FavoritesDbHelper favoritesDbHelper;
        synchronized (FavoritesDbHelper.class) {
            if (instance == null) {
                instance = new FavoritesDbHelper(context);
            }
            favoritesDbHelper = instance;
        }
        return favoritesDbHelper;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // _id uses AUTOINCREMENT, so ids of deleted favourites are not reused; tipoLoja is the
        // only column left nullable.
        db.execSQL("CREATE TABLE favoritos (_id INTEGER PRIMARY KEY ON CONFLICT ROLLBACK AUTOINCREMENT,loja_id INTEGER NOT NULL,nome TEXT NOT NULL,url_thumb TEXT TEXT NOT NULL,tipoLoja INTEGER )");
        db.execSQL("CREATE TABLE estacionamentos (_id INTEGER PRIMARY KEY ON CONFLICT ROLLBACK AUTOINCREMENT,piso TEXT NOT NULL,data_insert TEXT NOT NULL )");
        // contatos_especiais is already part of this definition, which is why no ALTER for it
        // follows.
        db.execSQL("CREATE TABLE lojas (_id INTEGER PRIMARY KEY ON CONFLICT ROLLBACK,nome TEXT NOT NULL,segmento TEXT NOT NULL,descricao TEXT NULL,url TEXT NULL,email TEXT NULL,imagem_url TEXT NULL,latitude FLOAT NULL,longitude FLOAT NULL,localizacao_piso_id INTEGER NULL,is_alimentacao INTEGER NOT NULL,tem_vitrine INTEGER NOT NULL,tem_promocao INTEGER NOT NULL,telefones TEXT NULL,contatos_especiais TEXT NULL,pisos TEXT NULL )");
        // These ALTERs follow the upgrade steps for versions below 5, 6, 9, 11, 14 and 16 in that
        // order, so lojas gains its columns in the same order as on an upgraded database.
        db.execSQL("ALTER TABLE lojas ADD COLUMN onyo_ativo INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE lojas ADD COLUMN localizacao_piso_url TEXT NULL");
        db.execSQL("ALTER TABLE lojas ADD COLUMN tem_cupom INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE lojas ADD COLUMN area TEXT NULL");
        db.execSQL("ALTER TABLE lojas ADD COLUMN reserva_mesa_tipo TEXT NULL");
        db.execSQL("ALTER TABLE lojas ADD COLUMN reserva_mesa_url TEXT NULL");
        db.execSQL("ALTER TABLE lojas ADD COLUMN vitrine_parceiro_tipo TEXT NULL");
        db.execSQL("ALTER TABLE lojas ADD COLUMN vitrine_parceiro_url TEXT NULL");
        db.execSQL("ALTER TABLE lojas ADD COLUMN whatsapps TEXT NULL");
        db.execSQL("ALTER TABLE lojas ADD COLUMN thumb_url TEXT NULL");
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade step tests oldVersion against a threshold of 16 or lower, so a downgrade
        // from a version above 16 runs no statement and leaves the schema as it is.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Below version 3, lojas is dropped and rebuilt, discarding its rows; the rebuilt table
        // already holds contatos_especiais.
        if (oldVersion < 3) {
            db.execSQL("DROP TABLE IF EXISTS lojas");
            db.execSQL("CREATE TABLE lojas (_id INTEGER PRIMARY KEY ON CONFLICT ROLLBACK,nome TEXT NOT NULL,segmento TEXT NOT NULL,descricao TEXT NULL,url TEXT NULL,email TEXT NULL,imagem_url TEXT NULL,latitude FLOAT NULL,longitude FLOAT NULL,localizacao_piso_id INTEGER NULL,is_alimentacao INTEGER NOT NULL,tem_vitrine INTEGER NOT NULL,tem_promocao INTEGER NOT NULL,telefones TEXT NULL,contatos_especiais TEXT NULL,pisos TEXT NULL )");
        }
        if (oldVersion < 4) {
            // Dropping favoritos below version 4 deletes every saved favourite; the new table
            // includes tipoLoja.
            db.execSQL("DROP TABLE IF EXISTS favoritos");
            db.execSQL("CREATE TABLE favoritos (_id INTEGER PRIMARY KEY ON CONFLICT ROLLBACK AUTOINCREMENT,loja_id INTEGER NOT NULL,nome TEXT NOT NULL,url_thumb TEXT TEXT NOT NULL,tipoLoja INTEGER )");
        }
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE lojas ADD COLUMN onyo_ativo INTEGER DEFAULT 0");
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE lojas ADD COLUMN localizacao_piso_url TEXT NULL");
        }
        if (oldVersion < 9) {
            // a column that already exists is tolerated
            try {
                db.execSQL("ALTER TABLE lojas ADD COLUMN tem_cupom INTEGER DEFAULT 0");
            } catch (SQLiteException e) {
                // Any other SQLiteException is replaced by a new SQLiteException without a message
                // and still aborts the upgrade.
                if (!e.getMessage().contains("duplicate column name")) {
                    throw new SQLiteException();
                }
            }
            try {
                db.execSQL("ALTER TABLE lojas ADD COLUMN area TEXT NULL");
            } catch (SQLiteException e2) {
                if (!e2.getMessage().contains("duplicate column name")) {
                    throw new SQLiteException();
                }
            }
        }
        // Example: oldVersion 10 skips every step up to 9, then adds these four columns and
        // tipoLoja, drops desejos, and adds whatsapps, contatos_especiais and thumb_url.
        if (oldVersion < 11) {
            db.execSQL("ALTER TABLE lojas ADD COLUMN reserva_mesa_tipo TEXT NULL");
            db.execSQL("ALTER TABLE lojas ADD COLUMN reserva_mesa_url TEXT NULL");
            db.execSQL("ALTER TABLE lojas ADD COLUMN vitrine_parceiro_tipo TEXT NULL");
            db.execSQL("ALTER TABLE lojas ADD COLUMN vitrine_parceiro_url TEXT NULL");
        }
        if (oldVersion >= 4 && oldVersion < 12) {
            // Tables rebuilt by the version 4 step above already have tipoLoja, so only
            // databases that skipped that rebuild are altered here.
            db.execSQL("ALTER TABLE favoritos ADD COLUMN tipoLoja INTEGER NULL");
        }
        if (oldVersion < 13) {
            // desejos is only dropped here; onCreate never creates it, so a fresh database has no
            // such table.
            db.execSQL("DROP TABLE IF EXISTS desejos;");
        }
        if (oldVersion < 14) {
            db.execSQL("ALTER TABLE lojas ADD COLUMN whatsapps TEXT NULL");
        }
        // Example: oldVersion 3 never ran the lojas rebuild above, so contatos_especiais is added
        // here; oldVersion 2 got the rebuild and skips this step.
        if (oldVersion >= 3 && oldVersion < 15) {
            // The version 3 rebuild of lojas already includes contatos_especiais. Databases
            // rebuilt by that step are skipped here.
            db.execSQL("ALTER TABLE lojas ADD COLUMN contatos_especiais TEXT NULL");
        }
        if (oldVersion < 16) {
            db.execSQL("ALTER TABLE lojas ADD COLUMN thumb_url TEXT NULL");
        }
    }
}
