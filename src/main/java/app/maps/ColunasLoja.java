/*
 * Fixes the 21 column names of a projection, so each name's position is its cursor index: _id is
 * index 0 and thumb_url is 20. Reordering the array shifts those indexes.
 */
package app.maps;

/**
 * The columns of the "lojas" table (see app.favorites.FavoritesDbHelper), in the order the lojas
 * DAO reads them.
 */
public final class ColunasLoja {
    public static final String[] COLUNAS = {
            "_id", "nome", "segmento", "descricao", "url", "email", "imagem_url", "latitude",
            "longitude", "localizacao_piso_id", "is_alimentacao", "tem_vitrine", "tem_promocao",
            "telefones", "contatos_especiais", "pisos", "localizacao_piso_url", "tem_cupom", "area",
            "whatsapps", "thumb_url"
    };

    private ColunasLoja() {
    }
}
