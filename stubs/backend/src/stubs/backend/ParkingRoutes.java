// Stand-in for the parking backends the app pays tickets through (WPS, Linkc, PagPark and the
// legacy Nepos lookup), the Parkmonit metrics/licence service and the mall's parking coupons (kept by CouponRoutes):
// tickets come from stubs/backend/data.json with entry times relative to the server start, the
// tariff grows with the time parked, promotions and receipts give discounts, and payments, saved
// cards, Pix charges and PagPark orders are kept in memory.
package stubs.backend;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import stubs.backend.Backend.Answer;
import stubs.backend.Backend.Call;

final class ParkingRoutes {

    /** The partner portal the PagPark card page returns to; the app's card screen waits for it. */
    static final String PORTAL_PAGPARK = "https://www.parking-portal.example/";
    /** Polls of a pending Pix charge or PagPark order after which it counts as paid. */
    static final int CONSULTAS_ATE_PAGAR = 2;
    /** Time after which a pending Pix charge or PagPark order counts as paid, in ms. */
    static final long TEMPO_ATE_PAGAR = 10000;

    /** A stay in one of the car parks: the ticket, when the car came in and what was paid. */
    static final class Stay {
        String numero;
        String placa;
        int garagem;
        long entrada;
        int pago;
        long saidaAte;
        long pagoEm;
        String comprovante = "";
        /** Last amount shown for the ticket, with the promotion it was shown with. */
        int cotacao = -1;
        int cotacaoPromo;
        long cotacaoEm;
    }

    static long inicio;
    static final Map<String, Stay> wps = new LinkedHashMap<>();
    static final Map<String, Stay> linkc = new LinkedHashMap<>();
    static final Map<String, Stay> pagpark = new LinkedHashMap<>();
    /** Receipt access key -> ticket it was counted for. */
    static final Map<String, String> notasUsadas = new HashMap<>();
    /** WPS saved cards by token. */
    static final Map<String, JSONObject> cartoesWps = new HashMap<>();
    /** WPS payments (card, exempt, Pix) in the order made. */
    static final List<JSONObject> pagamentosWps = new ArrayList<>();
    /** Service invoices issued for WPS payments. */
    static int nfsesEmitidas;
    /** Linkc tokens handed out -> expiry. */
    static final Map<String, Long> tokensLinkc = new HashMap<>();
    /** Linkc stay transactions -> {ticket, valor}. */
    static final Map<String, JSONObject> transacoesLinkc = new HashMap<>();
    static final Map<String, JSONObject> cartoesLinkc = new HashMap<>();
    static final List<JSONObject> pagamentosLinkc = new ArrayList<>();
    /** PagPark card registrations by tokenization id. */
    static final Map<String, JSONObject> tokenizacoes = new LinkedHashMap<>();
    static final Map<String, JSONObject> pedidosPagpark = new LinkedHashMap<>();
    /** Parkmonit: metrics received and licence checks asked, for whoever wants to look. */
    static final List<JSONObject> metricas = new ArrayList<>();
    static final List<JSONObject> verificacoesLicenca = new ArrayList<>();

    private ParkingRoutes() {
    }

    static void register() {
        carregar();
        Backend.route("POST", "/wps/2/ticket", c -> wpsTicket(c, false));
        Backend.route("POST", "/wps/2/placa", c -> wpsTicket(c, true));
        Backend.route("GET", "/wps/2/promocoes", ParkingRoutes::wpsPromocoes);
        Backend.route("POST", "/wps/2/pagamento", c -> wpsPagamento(c, false));
        Backend.route("POST", "/wps/2/pagamentoAutorizado", c -> wpsPagamento(c, true));
        Backend.route("POST", "/wps/2/transaction/ticket", ParkingRoutes::wpsPix);
        Backend.route("GET", "/wps/2/pagamentosEfetuados", ParkingRoutes::wpsPagamentos);
        Backend.route("POST", "/linkc/auth/login", ParkingRoutes::linkcLogin);
        Backend.route("GET", "/linkc/permanencias", ParkingRoutes::linkcPermanencia);
        Backend.route("POST", "/linkc/permanencia_pagamentos", ParkingRoutes::linkcPagar);
        Backend.route("GET", "/linkc/permanencia_pagamentos", ParkingRoutes::linkcPagamentos);
        Backend.route("POST", "/pagpark/Cartao/v1/SolicitarToken", ParkingRoutes::pagparkSolicitarToken);
        Backend.route("GET", "/pagpark/Cartao/v1/Cadastro/([^/]+)", c -> pagparkFormulario(c.args[0], ""));
        Backend.route("POST", "/pagpark/Cartao/v1/Cadastro/([^/]+)", ParkingRoutes::pagparkCadastrarCartao);
        Backend.route("GET", "/pagpark/Cartao/v1/ConsultarCartaoTokenizado/([^/]+)", ParkingRoutes::pagparkCartao);
        Backend.route("GET", "/pagpark/Estadia/v1/([^/]+)/([^/]+)", ParkingRoutes::pagparkEstadia);
        Backend.route("POST", "/pagpark/Validacao/v1/IncluirPedidoComToken", ParkingRoutes::pagparkPedido);
        Backend.route("GET", "/pagpark/Validacao/v1/ConsultarPedido/([^/]+)", c -> pagparkConsultarPedido(pedidosPagpark.get(c.args[0])));
        Backend.route("GET", "/pagpark/Validacao/v1/ConsultarPedidoPorMidia/([^/]+)/([^/]+)", ParkingRoutes::pagparkPedidoPorMidia);
        Backend.route("POST", "/nepos/consulta/estacionamento", ParkingRoutes::neposConsulta);
        Backend.route("POST", "/parkmonit/api/v1/metricas", ParkingRoutes::metrica);
        Backend.route("POST", "/parkmonit/api/v1/frameworks", ParkingRoutes::licenca);
        Backend.route("GET", "/api/v2/cupons_emitidos/estacionamento/([^/]+)\\.json", ParkingRoutes::cuponsEstacionamento);
        Backend.route("POST", "/api/v1/cupons_emitidos/([^/]+)/(reservar|resgatar|cancelar_reserva)\\.json", ParkingRoutes::cupomAcao);
    }

    /** The tickets of data.json, entered the given minutes before the server started. */
    static synchronized void carregar() {
        inicio = System.currentTimeMillis();
        for (Map<?, ?> m : new Map<?, ?>[] {wps, linkc, pagpark, notasUsadas, cartoesWps, tokensLinkc, transacoesLinkc,
            cartoesLinkc, tokenizacoes, pedidosPagpark}) {
            m.clear();
        }
        pagamentosWps.clear();
        nfsesEmitidas = 0;
        pagamentosLinkc.clear();
        metricas.clear();
        verificacoesLicenca.clear();
        carregar(config("estacionamento_wps"), "numeroTicket", wps);
        carregar(config("estacionamento_linkc"), "ticket", linkc);
        carregar(config("estacionamento_pagpark"), "identificacaoMidia", pagpark);
    }

    static void carregar(JSONObject conf, String campo, Map<String, Stay> destino) {
        JSONArray tickets = conf.optJSONArray("tickets");
        for (int i = 0; tickets != null && i < tickets.length(); i++) {
            JSONObject t = tickets.optJSONObject(i);
            Stay s = new Stay();
            s.numero = t.optString(campo);
            s.placa = t.isNull("placa") ? null : t.optString("placa");
            s.garagem = t.optInt("idGaragem", 1);
            s.entrada = inicio - t.optLong("minutos_desde_entrada") * 60000L;
            destino.put(s.numero, s);
        }
    }

    static JSONObject config(String nome) {
        JSONObject o = Backend.data.optJSONObject(nome);
        return o == null ? new JSONObject() : o;
    }

    // ---- shared helpers ----

    static String sha256(String texto) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** A text of a JSON field as the app concatenates it into its hashes (absent or null -> "null"). */
    static String campo(JSONObject o, String k) {
        return o.isNull(k) ? "null" : String.valueOf(o.opt(k));
    }

    /** The tariff in cents of a stay from entrada to agora, by the table of the config. */
    static int tarifa(JSONObject conf, long entrada, long agora) {
        JSONObject t = conf.optJSONObject("tarifa");
        if (t == null) {
            t = new JSONObject();
        }
        long minutos = Math.max(0, (agora - entrada) / 60000L);
        if (minutos <= t.optInt("tolerancia_minutos", 15)) {
            return 0;
        }
        long horasAdicionais = Math.max(0, (minutos - 60 + 59) / 60);
        long valor = t.optInt("primeira_hora", 1000) + horasAdicionais * t.optInt("hora_adicional", 500);
        return (int) Math.min(valor, t.optInt("maxima", 4000));
    }

    /** The total of a stay as of now: what was paid while the exit window is open, else the tariff. */
    static int total(JSONObject conf, Stay s, long agora) {
        return agora <= s.saidaAte ? s.pago : Math.max(s.pago, tarifa(conf, s.entrada, agora));
    }

    static long janelaSaida(JSONObject conf) {
        JSONObject t = conf.optJSONObject("tarifa");
        return (t == null ? 20 : t.optInt("minutos_para_sair", 20)) * 60000L;
    }

    static void registrarPagamento(JSONObject conf, Stay s, int valor, long agora) {
        s.pago += valor;
        s.pagoEm = agora;
        s.saidaAte = agora + janelaSaida(conf);
    }

    /** Card number check (Luhn, 13 to 19 digits). */
    static boolean luhn(String numero) {
        String n = numero == null ? "" : numero.replaceAll("\\D", "");
        if (n.length() < 13 || n.length() > 19) {
            return false;
        }
        int soma = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            soma += d;
        }
        return soma % 10 == 0;
    }

    /** Why a card cannot be charged, or null: number, expiry (MMyy, MMyyyy, MM/yy, MM/yyyy) and CVV. */
    static String erroCartao(String numero, String validade, String cvv, boolean exigeCvv) {
        if (!luhn(numero)) {
            return "Número do cartão inválido.";
        }
        if (validade != null) {
            String v = validade.replaceAll("\\D", "");
            if (v.length() != 4 && v.length() != 6) {
                return "Validade do cartão inválida.";
            }
            int mes = Integer.parseInt(v.substring(0, 2));
            int ano = Integer.parseInt(v.substring(2));
            if (ano < 100) {
                ano += 2000;
            }
            java.time.YearMonth hoje = java.time.YearMonth.now();
            if (mes < 1 || mes > 12 || java.time.YearMonth.of(ano, mes).isBefore(hoje)) {
                return "Cartão vencido ou validade inválida.";
            }
        }
        if (exigeCvv && (cvv == null || !cvv.matches("\\d{3,4}"))) {
            return "Código de segurança inválido.";
        }
        return null;
    }

    static String bandeira(String numero) {
        String n = numero.replaceAll("\\D", "");
        if (n.startsWith("4")) {
            return "visa";
        }
        if (n.matches("5[1-5].*") || n.matches("2[2-7].*")) {
            return "mastercard";
        }
        if (n.matches("3[47].*")) {
            return "amex";
        }
        if (n.matches("(4011|4312|4389|4514|4576|5041|5066|5067|509|6277|6362|6363|650|6516|6550).*")) {
            return "elo";
        }
        return "outra";
    }

    static String mascara(String numero) {
        String n = numero.replaceAll("\\D", "");
        return "XXXX-XXXX-XXXX-" + n.substring(Math.max(0, n.length() - 4));
    }

    static boolean cpfValido(String documento) {
        String cpf = documento == null ? "" : documento.replaceAll("\\D", "");
        if (cpf.length() != 11 || cpf.chars().distinct().count() == 1) {
            return false;
        }
        for (int posicao = 9; posicao <= 10; posicao++) {
            int soma = 0;
            for (int i = 0; i < posicao; i++) {
                soma += (cpf.charAt(i) - '0') * (posicao + 1 - i);
            }
            if ((soma * 10) % 11 % 10 != cpf.charAt(posicao) - '0') {
                return false;
            }
        }
        return true;
    }

    static boolean cnpjValido(String documento) {
        String cnpj = documento == null ? "" : documento.replaceAll("\\D", "");
        if (cnpj.length() != 14 || cnpj.chars().distinct().count() == 1) {
            return false;
        }
        int[] pesos = {6, 5, 4, 3, 2, 9, 8, 7, 6, 5, 4, 3, 2};
        for (int posicao = 12; posicao <= 13; posicao++) {
            int soma = 0;
            for (int i = 0; i < posicao; i++) {
                soma += (cnpj.charAt(i) - '0') * pesos[i + 13 - posicao];
            }
            int resto = soma % 11;
            if ((resto < 2 ? 0 : 11 - resto) != cnpj.charAt(posicao) - '0') {
                return false;
            }
        }
        return true;
    }

    /** The 44-digit access key of a receipt code (the key itself or an NFC-e URL holding it), or null. */
    static String chaveNota(String codigo) {
        if (codigo == null) {
            return null;
        }
        Matcher m = Pattern.compile("(?<!\\d)(\\d{44})(?!\\d)").matcher(codigo.replace(" ", ""));
        return m.find() ? m.group(1) : null;
    }

    /** Whether the access key's last digit is its mod-11 check digit. */
    static boolean chaveValida(String chave) {
        if (chave == null || chave.length() != 44) {
            return false;
        }
        int soma = 0;
        int peso = 2;
        for (int i = 42; i >= 0; i--) {
            soma += (chave.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int resto = soma % 11;
        return (resto < 2 ? 0 : 11 - resto) == chave.charAt(43) - '0';
    }

    /** The access key of the NFC-e (model 65) a car park issues for a payment, with its check digit. */
    static String chaveNfce(String cnpj, int numero, long agora) {
        String chave = "35" + new SimpleDateFormat("yyMM", Locale.US).format(new Date(agora)) + cnpj.replaceAll("\\D", "")
                + "65001" + String.format(Locale.US, "%09d1%08d", numero, numero);
        int soma = 0;
        int peso = 2;
        for (int i = 42; i >= 0; i--) {
            soma += (chave.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        return chave + (soma % 11 < 2 ? 0 : 11 - soma % 11);
    }

    /** The receipt of data.json "notas_fiscais" with the key, or null. */
    static JSONObject notaFiscal(String chave) {
        return chave == null ? null : Backend.find("notas_fiscais", "chave", chave);
    }

    static String iso(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(new Date(ms));
    }

    static String local(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(ms));
    }

    static String reais(int centavos) {
        return String.format(Locale.US, "%d.%02d", centavos / 100, centavos % 100);
    }

    static String id(String prefixo) {
        return prefixo + UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase(Locale.US);
    }

    static Answer json(int status, Object body) {
        return Answer.json(status, body);
    }

    // ---- WPS ----

    static String senhaWps() {
        return config("estacionamento_wps").optString("senha_gateway");
    }

    static JSONObject garagemWps(int id) {
        JSONArray g = config("estacionamento_wps").optJSONArray("garagens");
        for (int i = 0; g != null && i < g.length(); i++) {
            if (g.optJSONObject(i).optInt("id") == id) {
                return g.optJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject promocaoWps(int systemId) {
        JSONArray p = config("estacionamento_wps").optJSONArray("promocoes");
        for (int i = 0; p != null && i < p.length(); i++) {
            if (p.optJSONObject(i).optInt("systemId") == systemId) {
                return p.optJSONObject(i);
            }
        }
        return null;
    }

    /** A promotion as the app reads it (validade in ms, counted from the server start). */
    static JSONObject promocaoJson(JSONObject p) throws Exception {
        JSONObject o = new JSONObject();
        for (String k : new String[] {"systemId", "titulo", "descricao", "tipoDesconto", "tipoPromocao", "valorAlvo",
            "valorDesconto", "imagem", "regulamento", "bandeira"}) {
            o.put(k, p.opt(k) == null ? JSONObject.NULL : p.opt(k));
        }
        o.put("validade", p.has("validade_dias") ? inicio + p.optLong("validade_dias") * 86400000L : JSONObject.NULL);
        return o;
    }

    static boolean promocaoVigente(JSONObject p, int garagem, long agora) {
        return p.optInt("idGaragem", garagem) == garagem
                && (!p.has("validade_dias") || agora <= inicio + p.optLong("validade_dias") * 86400000L);
    }

    static Answer negado(int status, String mensagem, Object errorCode) throws Exception {
        return json(status, new JSONObject().put("mensagem", mensagem).put("errorCode", errorCode == null ? JSONObject.NULL : errorCode));
    }

    /**
     * The ticket as WPS answers it, with the promotion and receipts of the request applied. The
     * receipts found valid are counted for this ticket (a receipt counts for one ticket only).
     */
    static JSONObject ticketWps(Stay s, JSONObject pedido, long agora) throws Exception {
        JSONObject conf = config("estacionamento_wps");
        JSONObject garagem = garagemWps(s.garagem);
        int semDesconto = total(conf, s, agora);
        JSONArray notas = new JSONArray();
        double soma = 0;
        JSONArray enviadas = pedido.optJSONArray("notas");
        for (int i = 0; enviadas != null && i < enviadas.length(); i++) {
            String codigo = enviadas.optJSONObject(i) == null ? null : enviadas.optJSONObject(i).optString("codigo", null);
            String chave = chaveNota(codigo);
            JSONObject nota = new JSONObject().put("codigo", codigo).put("valida", false).put("valor", 0);
            JSONObject fiscal = notaFiscal(chave);
            String usadaEm = chave == null ? null : notasUsadas.get(chave);
            if (chave == null || !chaveValida(chave)) {
                nota.put("mensagem", "Código de nota fiscal inválido.");
            } else if (fiscal == null) {
                nota.put("mensagem", "Nota fiscal não encontrada na Sefaz.");
            } else if (usadaEm != null && !usadaEm.equals(s.numero)) {
                nota.put("mensagem", "Esta nota fiscal já foi utilizada em outro ticket.").put("valor", fiscal.optDouble("valor"));
            } else {
                notasUsadas.put(chave, s.numero);
                nota.put("valida", true).put("mensagem", JSONObject.NULL).put("valor", fiscal.optDouble("valor"));
                soma += fiscal.optDouble("valor");
            }
            notas.put(nota);
        }
        JSONObject promo = pedido.isNull("idPromocao") ? null : promocaoWps(pedido.optInt("idPromocao"));
        if (promo != null && !promocaoVigente(promo, s.garagem, agora)) {
            promo = null;
        }
        boolean atingida = false;
        int tarifa = semDesconto;
        if (promo != null) {
            atingida = !"CUPOM".equals(promo.optString("tipoPromocao")) || promo.optInt("valorAlvo") <= 0
                    || Math.round(soma * 100) >= promo.optInt("valorAlvo");
            if (atingida && semDesconto > s.pago) {
                int d = promo.optInt("valorDesconto");
                switch (promo.optString("tipoDesconto")) {
                    case "PERCENTUAL":
                        tarifa = semDesconto - (int) ((long) semDesconto * d / 10000);
                        break;
                    case "MUDANCA_TARIFA":
                        tarifa = Math.min(semDesconto, d);
                        break;
                    default:
                        tarifa = semDesconto - d;
                        break;
                }
                tarifa = Math.max(s.pago, tarifa);
            }
        }
        boolean disponiveis = false;
        JSONArray todas = conf.optJSONArray("promocoes");
        for (int i = 0; todas != null && i < todas.length(); i++) {
            disponiveis |= promocaoVigente(todas.optJSONObject(i), s.garagem, agora) && !todas.optJSONObject(i).optBoolean("somente_cupom_shopping");
        }
        s.cotacao = tarifa - s.pago;
        s.cotacaoPromo = promo == null ? 0 : promo.optInt("systemId");
        s.cotacaoEm = agora;
        JSONObject t = new JSONObject()
                .put("ticketValido", true)
                .put("mensagemValidacao", JSONObject.NULL)
                .put("errorCode", JSONObject.NULL)
                .put("mensagem", s.pago > 0 && tarifa - s.pago <= 0 ? "Ticket pago. Saída liberada até o horário indicado." : "")
                .put("numeroTicket", s.numero)
                .put("placa", s.placa == null ? JSONObject.NULL : s.placa)
                .put("tarifa", tarifa)
                .put("tarifaPaga", s.pago)
                .put("tarifaSemDesconto", semDesconto)
                .put("valorDesconto", semDesconto - tarifa)
                .put("dataDeEntrada", s.entrada)
                .put("dataConsulta", agora)
                .put("dataPermitidaSaida", s.saidaAte > agora ? s.saidaAte : agora + janelaSaida(conf))
                .put("dataHoraSaida", s.saidaAte)
                .put("dataPagamento", s.pagoEm)
                .put("idGaragem", s.garagem)
                .put("garagem", garagem == null ? "" : garagem.optString("nome"))
                .put("setor", garagem == null ? "" : garagem.optString("setor"))
                .put("cnpjGaragem", garagem == null ? "" : garagem.optString("cnpj"))
                .put("imagemLink", garagem == null || garagem.isNull("imagem") ? "" : garagem.optString("imagem"))
                .put("solicitarCodigoSeguranca", true)
                .put("permiteRecorrencia", false)
                .put("recorrente", false)
                .put("promocaoAtingida", atingida)
                .put("promocoesDisponiveis", disponiveis)
                .put("comprovante", s.comprovante)
                .put("cartaoMascarado", "")
                .put("cartaoCriptografado", "")
                .put("notas", notas);
        if (promo != null) {
            t.put("promocao", promocaoJson(promo));
        }
        return t;
    }

    static Stay ticketPorPedido(JSONObject pedido, boolean porPlaca) {
        if (porPlaca) {
            String placa = pedido.optString("placa").replaceAll("[^A-Za-z0-9]", "").toUpperCase(Locale.US);
            for (Stay s : wps.values()) {
                if (placa.equals(s.placa)) {
                    return s;
                }
            }
            return null;
        }
        return wps.get(pedido.optString("numeroTicket").trim());
    }

    /** POST /2/ticket and /2/placa: apiKey = sha256(udid + gateway password). */
    static synchronized Answer wpsTicket(Call c, boolean porPlaca) throws Exception {
        JSONObject pedido = c.json();
        if (!sha256(pedido.optString("udid") + senhaWps()).equals(c.query.get("apiKey"))) {
            return negado(401, "Chave de acesso inválida.", null);
        }
        if (garagemWps(pedido.optInt("idGaragem")) == null) {
            return negado(404, "Garagem não encontrada.", null);
        }
        Stay s = ticketPorPedido(pedido, porPlaca);
        if (s == null || s.garagem != pedido.optInt("idGaragem")) {
            return json(200, new JSONObject().put("ticketValido", false).put("errorCode", JSONObject.NULL)
                    .put("mensagemValidacao", porPlaca ? "Nenhum ticket encontrado para esta placa." : "Ticket não encontrado nesta garagem."));
        }
        return json(200, ticketWps(s, pedido, System.currentTimeMillis()));
    }

    /** GET /2/promocoes: apiKey = sha256(gateway password); tiposPromocao 1 = SIMPLE, 2 = CUPOM. */
    static Answer wpsPromocoes(Call c) throws Exception {
        if (!sha256(senhaWps()).equals(c.query.get("apiKey"))) {
            return negado(401, "Chave de acesso inválida.", null);
        }
        int garagem;
        try {
            garagem = Integer.parseInt(c.query.getOrDefault("idGaragem", ""));
        } catch (NumberFormatException e) {
            return negado(404, "Garagem não encontrada.", null);
        }
        if (garagemWps(garagem) == null) {
            return negado(404, "Garagem não encontrada.", null);
        }
        String ticket = c.query.get("numeroTicket");
        if (ticket != null && wps.get(ticket) == null) {
            return negado(404, "Ticket não encontrado.", null);
        }
        List<String> tipos = new ArrayList<>();
        for (String t : c.query.getOrDefault("tiposPromocao", "").split(",")) {
            tipos.add(t.equals("1") ? "SIMPLE" : t.equals("2") ? "CUPOM" : t);
        }
        JSONArray out = new JSONArray();
        JSONArray todas = config("estacionamento_wps").optJSONArray("promocoes");
        long agora = System.currentTimeMillis();
        for (int i = 0; todas != null && i < todas.length(); i++) {
            JSONObject p = todas.optJSONObject(i);
            if (promocaoVigente(p, garagem, agora) && tipos.contains(p.optString("tipoPromocao")) && !p.optBoolean("somente_cupom_shopping")) {
                out.put(promocaoJson(p));
            }
        }
        return json(200, out);
    }

    static JSONObject pixPendente(String ticket) {
        for (JSONObject p : pagamentosWps) {
            if (ticket.equals(p.optString("ticket")) && "PENDING".equals(p.optString("status"))) {
                return p;
            }
        }
        return null;
    }

    static int valorPedido(JSONObject pedido, String campo) {
        Object v = pedido.opt(campo);
        try {
            return v == null ? -1 : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Whether the amount sent is the ticket's balance now or the one last shown for it (the quote
     * as it stood before this request recomputed it), shown less than 15 minutes ago.
     */
    static boolean valorConfere(int[] cotacao, long cotacaoEm, int valor, int saldo, int promo, long agora) {
        return valor == saldo || (valor == cotacao[0] && promo == cotacao[1] && agora - cotacaoEm < 15 * 60000L);
    }

    /**
     * POST /2/pagamento (card or saved card + CVV) and /2/pagamentoAutorizado (exempt small
     * amount). apiKey = sha256(ticket + udid + ip + brand + holder + transaction + password) for a
     * card, sha256(ticket + udid + brand + transaction + password) for an exempt payment.
     */
    static synchronized Answer wpsPagamento(Call c, boolean isento) throws Exception {
        JSONObject pedido = c.json();
        String esperado = isento
                ? sha256(campo(pedido, "numeroTicket") + campo(pedido, "udid") + campo(pedido, "bandeira") + campo(pedido, "idTransacao") + senhaWps())
                : sha256(campo(pedido, "numeroTicket") + campo(pedido, "udid") + campo(pedido, "enderecoIp") + campo(pedido, "bandeira")
                        + campo(pedido, "portador") + campo(pedido, "idTransacao") + senhaWps());
        if (!esperado.equals(c.query.get("apiKey"))) {
            return negado(401, "Assinatura do pagamento inválida.", null);
        }
        Stay s = wps.get(pedido.optString("numeroTicket"));
        if (s == null || s.garagem != pedido.optInt("idGaragem")) {
            return negado(404, "Ticket não encontrado.", null);
        }
        if (pixPendente(s.numero) != null) {
            return negado(403, "Existe um pagamento Pix pendente para este ticket.", 49);
        }
        long agora = System.currentTimeMillis();
        int[] cotacao = {s.cotacao, s.cotacaoPromo};
        long cotacaoEm = s.cotacaoEm;
        JSONObject t = ticketWps(s, pedido, agora);
        int saldo = t.getInt("tarifa") - t.getInt("tarifaPaga");
        int promo = pedido.isNull("idPromocao") ? 0 : pedido.optInt("idPromocao");
        int valor = valorPedido(pedido, "valor");
        if (!valorConfere(cotacao, cotacaoEm, valor, saldo, promo, agora)) {
            return json(403, new JSONObject().put("ticketPago", false).put("errorCode", 12)
                    .put("mensagem", "O valor do ticket mudou. Consulte o ticket novamente."));
        }
        String bandeira = pedido.optString("bandeira");
        String token = "";
        String mascarado = "";
        if (isento) {
            if (valor > 100) {
                return json(403, new JSONObject().put("ticketPago", false).put("errorCode", 13)
                        .put("mensagem", "Valor acima do permitido para isenção."));
            }
        } else if (valor <= 0 && saldo <= 0 && t.getInt("valorDesconto") > 0) {
            // A discount that covers the whole ticket: the exit is validated with no card charged.
            bandeira = "desconto";
        } else {
            if (valor <= 0) {
                return json(403, new JSONObject().put("ticketPago", false).put("errorCode", 14).put("mensagem", "Não há valor a pagar."));
            }
            String doc = pedido.optString("cpfCnpj", "0");
            if (!doc.equals("0") && !doc.isEmpty() && !cpfValido(doc) && !cnpjValido(doc)) {
                return json(403, new JSONObject().put("ticketPago", false).put("errorCode", 15).put("mensagem", "CPF/CNPJ inválido."));
            }
            String numero;
            if (!pedido.optString("cartaoCriptografado").isEmpty()) {
                JSONObject cartao = cartoesWps.get(pedido.optString("cartaoCriptografado"));
                if (cartao == null || !cartao.optString("udid").equals(pedido.optString("udid"))) {
                    return json(403, new JSONObject().put("ticketPago", false).put("errorCode", 16)
                            .put("mensagem", "Cartão salvo não encontrado. Informe os dados do cartão."));
                }
                String erro = erroCartao(cartao.optString("numero"), cartao.optString("validade"), pedido.optString("codigoDeSeguranca"), true);
                if (erro != null) {
                    return json(403, new JSONObject().put("ticketPago", false).put("errorCode", 5).put("mensagem", erro));
                }
                numero = cartao.optString("numero");
                token = pedido.optString("cartaoCriptografado");
            } else {
                numero = pedido.optString("cartaoDeCredito");
                String erro = erroCartao(numero, pedido.optString("validade"), pedido.optString("codigoDeSeguranca"), true);
                if (erro != null) {
                    return json(403, new JSONObject().put("ticketPago", false).put("errorCode", 5).put("mensagem", erro));
                }
                if (pedido.optInt("criptografarCartao") == 1) {
                    token = id("WPSCARD");
                    cartoesWps.put(token, new JSONObject().put("numero", numero.replaceAll("\\D", ""))
                            .put("validade", pedido.optString("validade")).put("bandeira", bandeira).put("udid", pedido.optString("udid")));
                }
            }
            mascarado = mascara(numero);
        }
        JSONObject garagem = garagemWps(s.garagem);
        String autorizacao = id("AUT");
        // Any card that passes the Luhn, expiry and CVV checks is approved here, and no issuer is
        // asked, so nothing is charged; a real card payment is authorized or declined by the card
        // issuer, and a well-formed number alone does not get it approved.
        registrarPagamento(config("estacionamento_wps"), s, Math.max(valor, 0), agora);
        s.comprovante = "Pagamento de R$ " + reais(Math.max(valor, 0)).replace('.', ',') + " do ticket " + s.numero
                + (isento ? " (isento)" : mascarado.isEmpty() ? " (desconto integral)" : " no cartão " + mascarado) + ". Autorização " + autorizacao + ".";
        pagamentosWps.add(emitirNfse(pagamentoWps(s, pedido, garagem, Math.max(valor, 0), t.getInt("valorDesconto"), agora, autorizacao,
                isento ? "isento valor pequeno" : bandeira, "PAID_AND_SYNC", null)));
        return json(200, new JSONObject()
                .put("ticketPago", true)
                .put("mensagem", JSONObject.NULL)
                .put("errorCode", JSONObject.NULL)
                .put("numeroTicket", s.numero)
                .put("valorPago", Math.max(valor, 0))
                .put("dataPagamento", agora)
                .put("dataHoraSaida", s.saidaAte)
                .put("comprovante", s.comprovante)
                .put("cartaoMascarado", mascarado)
                .put("cartaoCriptografado", token));
    }

    static JSONObject pagamentoWps(Stay s, JSONObject pedido, JSONObject garagem, int valor, int desconto, long agora,
            String autorizacao, String campoLivre, String status, String qrCode) throws Exception {
        String nome = garagem == null ? "" : garagem.optString("nome");
        return new JSONObject()
                .put("udid", pedido.optString("udid"))
                .put("prepago", false)
                .put("ticket", s.numero)
                .put("data", agora)
                .put("permanencia", s.entrada)
                .put("cnpjGaragem", garagem == null ? "" : garagem.optString("cnpj"))
                .put("rps", id("RPS"))
                .put("cpfCnpj", pedido.optString("cpfCnpj", ""))
                .put("linkLogoGaragem", garagem == null || garagem.isNull("imagem") ? "" : garagem.optString("imagem"))
                .put("estaticonamento", nome)
                .put("estacionamento", nome)
                .put("valorPago", valor)
                .put("valorDesconto", desconto)
                .put("codigoAutorizacao", autorizacao)
                .put("nfseCodigoVerificacao", JSONObject.NULL)
                .put("nfseNumero", JSONObject.NULL)
                .put("nsu", String.valueOf(100000 + pagamentosWps.size()))
                .put("nfseQrCode", JSONObject.NULL)
                .put("cnpjPrestador", garagem == null ? "" : garagem.optString("cnpj"))
                .put("campoLivre", campoLivre)
                .put("status", status)
                .put("idTransacao", pedido.optString("idTransacao", pedido.optString("transactionId")))
                .put("qrCodePix", qrCode == null ? JSONObject.NULL : qrCode);
    }

    /** The service invoice (NFS-e) of a settled payment: its number, verification code and the city's page of it. */
    static JSONObject emitirNfse(JSONObject p) throws Exception {
        // The NFS-e number and verification code are made up locally from a counter and a hash,
        // and the link points at the São Paulo city invoice page. No municipal system issues or
        // records them, unlike a real NFS-e, which the city's system issues, so that page will not
        // know these numbers.
        String numero = String.valueOf(1000 + ++nfsesEmitidas);
        String codigo = sha256(p.optString("rps") + numero).substring(0, 8).toUpperCase(Locale.US);
        return p.put("nfseNumero", numero).put("nfseCodigoVerificacao", codigo)
                .put("nfseQrCode", "https://nfe.prefeitura.sp.gov.br/contribuinte/notaprint.aspx?cnpj="
                        + p.optString("cnpjPrestador").replaceAll("\\D", "") + "&nf=" + numero + "&cod=" + codigo);
    }

    /**
     * POST /2/transaction/ticket: a Pix charge for the ticket's balance. apiKey =
     * sha256(ticket + udid + amount + transactionId + password); apiKeyId must be the garage's.
     */
    static synchronized Answer wpsPix(Call c) throws Exception {
        JSONObject pedido = c.json();
        JSONObject tk = pedido.optJSONObject("ticket");
        String numero = tk == null ? "" : tk.optString("number");
        String esperado = sha256(numero + campo(pedido, "udid") + campo(pedido, "amount") + campo(pedido, "transactionId") + senhaWps());
        JSONObject garagem = tk == null ? null : garagemWps(tk.optInt("parkingId"));
        if (!esperado.equals(c.query.get("apiKey")) || garagem == null
                || !String.valueOf(garagem.optInt("apiKeyId", 1)).equals(c.query.get("apiKeyId"))) {
            return negado(401, "Chave de acesso inválida.", null);
        }
        Stay s = wps.get(numero);
        if (s == null || s.garagem != garagem.optInt("id")) {
            return negado(404, "Ticket não encontrado.", null);
        }
        if (pixPendente(numero) != null) {
            return negado(400, "Já existe um pagamento Pix pendente para este ticket.", 49);
        }
        String doc = pedido.optJSONObject("customer") == null ? "" : pedido.optJSONObject("customer").optString("document", "");
        if (!doc.isEmpty() && !doc.equals("0") && !cpfValido(doc) && !cnpjValido(doc)) {
            return negado(400, "CPF/CNPJ inválido.", 15);
        }
        JSONObject venda = pedido.optJSONObject("sale");
        JSONObject consulta = new JSONObject().put("idPromocao", venda == null || venda.isNull("id") ? JSONObject.NULL : venda.opt("id"))
                .put("notas", venda == null || venda.optJSONArray("receipts") == null ? new JSONArray() : venda.optJSONArray("receipts"));
        long agora = System.currentTimeMillis();
        int[] cotacao = {s.cotacao, s.cotacaoPromo};
        long cotacaoEm = s.cotacaoEm;
        JSONObject t = ticketWps(s, consulta, agora);
        int saldo = t.getInt("tarifa") - t.getInt("tarifaPaga");
        int valor = valorPedido(pedido, "amount");
        if (saldo <= 0) {
            return negado(400, "Não há valor a pagar.", 14);
        }
        if (!valorConfere(cotacao, cotacaoEm, valor, saldo, consulta.isNull("idPromocao") ? 0 : consulta.optInt("idPromocao"), agora)) {
            return negado(400, "O valor do ticket mudou. Consulte o ticket novamente.", 12);
        }
        String transacao = pedido.optString("transactionId");
        String qr = "00020126580014br.gov.bcb.pix0136" + UUID.randomUUID() + "5204000053039865406" + reais(valor)
                + "5802BR5913ESTACIONAMENTO6009SAO PAULO62070503***6304";
        JSONObject pagamento = pagamentoWps(s, new JSONObject().put("udid", pedido.optString("udid")).put("cpfCnpj", doc)
                .put("idTransacao", transacao), garagem, valor, t.getInt("valorDesconto"), agora, id("PIX"), "PIX", "PENDING", qr);
        pagamento.put("criadoEm", agora).put("consultas", 0);
        pagamentosWps.add(pagamento);
        return json(201, new JSONObject()
                .put("transactionId", transacao)
                .put("orderId", id("ORD"))
                .put("paymentId", id("PAY"))
                .put("qrcodePix", qr)
                .put("status", "PENDING")
                .put("ticket", numero)
                .put("departureDateLimit", agora + janelaSaida(config("estacionamento_wps")) + 10 * 60000L));
    }

    /** A pending Pix is paid (and the ticket settled) after a few polls or a short time. */
    static void liquidarPix(JSONObject p, boolean consultado) throws Exception {
        if (!"PENDING".equals(p.optString("status"))) {
            return;
        }
        if (consultado) {
            p.put("consultas", p.optInt("consultas") + 1);
        }
        long agora = System.currentTimeMillis();
        // Here a pending Pix charge settles after CONSULTAS_ATE_PAGAR polls or TEMPO_ATE_PAGAR ms,
        // with no payer involved. A real Pix charge settles only when someone pays the QR code
        // through the Brazilian Pix system, and stays pending until then.
        if (p.optInt("consultas") >= CONSULTAS_ATE_PAGAR || agora - p.optLong("criadoEm") >= TEMPO_ATE_PAGAR) {
            Stay s = wps.get(p.optString("ticket"));
            if (s != null) {
                registrarPagamento(config("estacionamento_wps"), s, p.optInt("valorPago"), agora);
                s.comprovante = "Pagamento Pix de R$ " + reais(p.optInt("valorPago")).replace('.', ',') + " do ticket " + s.numero + ".";
            }
            emitirNfse(p.put("status", "PAID_AND_SYNC").put("data", agora));
        }
    }

    /** GET /2/pagamentosEfetuados?udid=&apiKey=[&idTransacao=]: the device's payments. */
    static synchronized Answer wpsPagamentos(Call c) throws Exception {
        String udid = c.query.getOrDefault("udid", "");
        if (!sha256(udid + senhaWps()).equals(c.query.get("apiKey"))) {
            return negado(401, "Chave de acesso inválida.", null);
        }
        String transacao = c.query.get("idTransacao");
        JSONArray out = new JSONArray();
        for (int i = pagamentosWps.size() - 1; i >= 0; i--) {
            JSONObject p = pagamentosWps.get(i);
            if (udid.equals(p.optString("udid")) && (transacao == null || transacao.equals(p.optString("idTransacao")))) {
                liquidarPix(p, transacao != null);
                JSONObject copia = new JSONObject(p.toString());
                copia.remove("udid");
                copia.remove("criadoEm");
                copia.remove("consultas");
                out.put(copia);
            }
        }
        return json(200, out);
    }

    // ---- Linkc ----

    static boolean autorizadoLinkc(Call c) {
        String h = c.headers.getOrDefault("authorization", "");
        Long exp = h.startsWith("Bearer ") ? tokensLinkc.get(h.substring(7)) : null;
        return exp != null && exp > System.currentTimeMillis();
    }

    static Answer erroLinkc(int status, String mensagem) throws Exception {
        return json(status, new JSONObject().put("error", mensagem));
    }

    /** POST /auth/login with Basic usuario:senha -> {token, exp}. */
    static synchronized Answer linkcLogin(Call c) throws Exception {
        JSONObject conf = config("estacionamento_linkc");
        String h = c.headers.getOrDefault("authorization", "");
        String credenciais = h.startsWith("Basic ") ? new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8) : "";
        if (!credenciais.equals(conf.optString("usuario") + ":" + conf.optString("senha"))) {
            return erroLinkc(401, "Usuário ou senha inválidos.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        long exp = System.currentTimeMillis() + 3600000L;
        tokensLinkc.put(token, exp);
        return json(200, new JSONObject().put("token", token)
                .put("exp", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(exp))));
    }

    /** GET /permanencias?ticket=: the stay with its amount due and a transaction to pay it with. */
    static synchronized Answer linkcPermanencia(Call c) throws Exception {
        if (!autorizadoLinkc(c)) {
            return erroLinkc(401, "Token inválido ou expirado.");
        }
        Stay s = linkc.get(c.query.getOrDefault("ticket", "").trim());
        if (s == null) {
            return erroLinkc(404, "Permanência não encontrada.");
        }
        long agora = System.currentTimeMillis();
        int devido = total(config("estacionamento_linkc"), s, agora) - s.pago;
        String transacao = id("LKC");
        transacoesLinkc.put(transacao, new JSONObject().put("ticket", s.numero).put("valor", devido).put("em", agora));
        return json(200, new JSONObject().put("permanencia", new JSONObject()
                .put("ticket", s.numero)
                .put("entrada_datahora", iso(s.entrada))
                .put("valor", reais(devido))
                .put("transacao", devido > 0 ? transacao : JSONObject.NULL)));
    }

    /** POST /permanencia_pagamentos: pays the transaction of a stay with a card or a saved card token. */
    static synchronized Answer linkcPagar(Call c) throws Exception {
        if (!autorizadoLinkc(c)) {
            return erroLinkc(401, "Token inválido ou expirado.");
        }
        JSONObject p = c.json().optJSONObject("permanencia_pagamento");
        if (p == null) {
            return erroLinkc(400, "permanencia_pagamento ausente.");
        }
        JSONObject transacao = transacoesLinkc.get(p.optString("transacao"));
        if (transacao == null || transacao.optBoolean("paga")) {
            return recusaLinkc("Transação inexistente ou já utilizada.");
        }
        Stay s = linkc.get(transacao.optString("ticket"));
        JSONObject cartao = p.optJSONObject("cartao_credito");
        if (cartao == null) {
            return recusaLinkc("Dados do cartão ausentes.");
        }
        String tag = p.optString("tag");
        String numero;
        String token = "";
        if (!cartao.optString("token").isEmpty()) {
            JSONObject salvo = cartoesLinkc.get(cartao.optString("token"));
            if (salvo == null || !salvo.optString("consumidor").equals(consumidor(cartao))) {
                return recusaLinkc("Cartão salvo não encontrado.");
            }
            numero = salvo.optString("numero");
            String erro = erroCartao(numero, salvo.optString("validade"), cartao.optString("codigo_seguranca"), true);
            if (erro != null) {
                return recusaLinkc(erro);
            }
            token = cartao.optString("token");
        } else {
            numero = cartao.optString("numero");
            String erro = erroCartao(numero, cartao.optString("validade"), cartao.optString("codigo_seguranca"), true);
            if (erro != null) {
                return recusaLinkc(erro);
            }
            if (cartao.optBoolean("tokeniza")) {
                token = id("LKCCARD");
                cartoesLinkc.put(token, new JSONObject().put("numero", numero.replaceAll("\\D", ""))
                        .put("validade", cartao.optString("validade")).put("consumidor", consumidor(cartao)));
            }
        }
        long agora = System.currentTimeMillis();
        JSONObject conf = config("estacionamento_linkc");
        int valor = transacao.optInt("valor");
        // As with WPS, the card or saved token passes only the local format checks, and the stay
        // is marked paid with no charge made. A real gateway would get the issuer's authorization
        // first; this one always returns retorno_codigo "4" on success.
        registrarPagamento(conf, s, valor, agora);
        transacao.put("paga", true);
        JSONObject pago = new JSONObject()
                .put("ticket", s.numero)
                .put("entrada_datahora", iso(s.entrada))
                .put("validade_datahora", iso(s.saidaAte))
                .put("registro_datahora", iso(agora))
                .put("valor_pago", reais(valor))
                .put("tag", tag)
                .put("cartao_credito_token", token.isEmpty() ? JSONObject.NULL : token)
                .put("rps_numero", String.valueOf(5000 + pagamentosLinkc.size()))
                .put("nfce_qrcode", "https://www.nfce.fazenda.sp.gov.br/qrcode?p="
                        + chaveNfce(conf.optString("cnpj", "12.345.678/0001-95"), 5000 + pagamentosLinkc.size(), agora) + "|2|1|1")
                .put("retorno_codigo", "4")
                .put("retorno_mensagem", "Transação autorizada");
        pagamentosLinkc.add(pago);
        return json(201, new JSONObject().put("permanencia_pagamento", pago));
    }

    static String consumidor(JSONObject cartao) {
        JSONObject c = cartao.optJSONObject("consumidor");
        return c == null ? "" : c.optString("id");
    }

    static Answer recusaLinkc(String mensagem) throws Exception {
        return json(422, new JSONObject().put("error", new JSONObject().put("retorno_codigo", "5").put("retorno_mensagem", mensagem)));
    }

    /** GET /permanencia_pagamentos?tag=&per_page=: the payments made under the tag, newest first. */
    static synchronized Answer linkcPagamentos(Call c) throws Exception {
        if (!autorizadoLinkc(c)) {
            return erroLinkc(401, "Token inválido ou expirado.");
        }
        String tag = c.query.getOrDefault("tag", "");
        int porPagina = 25;
        try {
            porPagina = Integer.parseInt(c.query.getOrDefault("per_page", "25"));
        } catch (NumberFormatException e) {
            // default page size
        }
        JSONArray out = new JSONArray();
        for (int i = pagamentosLinkc.size() - 1; i >= 0 && out.length() < porPagina; i--) {
            if (tag.equals(pagamentosLinkc.get(i).optString("tag"))) {
                out.put(pagamentosLinkc.get(i));
            }
        }
        return json(200, new JSONObject().put("permanencia_pagamentos", out));
    }

    // ---- PagPark ----

    static JSONObject estacionamentoPagpark(String id) {
        JSONArray e = config("estacionamento_pagpark").optJSONArray("estacionamentos");
        for (int i = 0; e != null && i < e.length(); i++) {
            if (e.optJSONObject(i).optString("id").equals(id)) {
                return e.optJSONObject(i);
            }
        }
        return null;
    }

    static Answer erroPagpark(int status, String mensagem) throws Exception {
        return json(status, new JSONObject().put("mensagem", mensagem));
    }

    /** POST /Cartao/v1/SolicitarToken {IdEstacionamento, RedirectUrl} -> {tokenizationId, url of the card page}. */
    static synchronized Answer pagparkSolicitarToken(Call c) throws Exception {
        JSONObject pedido = c.json();
        if (estacionamentoPagpark(pedido.optString("IdEstacionamento")) == null) {
            return erroPagpark(404, "Estacionamento não encontrado.");
        }
        String id = UUID.randomUUID().toString();
        tokenizacoes.put(id, new JSONObject().put("tokenizationId", id).put("redirect", pedido.optString("RedirectUrl")));
        return json(200, new JSONObject().put("tokenizationId", id)
                .put("url", "http://127.0.0.1:" + Backend.PORT + "/pagpark/Cartao/v1/Cadastro/" + id));
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The partner's card page: a form that registers the card of the tokenization. */
    static Answer pagparkFormulario(String id, String erro) throws Exception {
        if (!tokenizacoes.containsKey(id)) {
            return Answer.text(404, "text/html; charset=utf-8", "<html><body><p>Cadastro de cartão expirado.</p></body></html>");
        }
        return Answer.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Cadastro de cartão</title></head><body>"
                + "<h1>Cadastre seu cartão</h1>"
                + (erro.isEmpty() ? "" : "<p class=\"erro\">" + html(erro) + "</p>")
                + "<form method=\"post\" action=\"/pagpark/Cartao/v1/Cadastro/" + html(id) + "\">"
                + "<label>Número<input name=\"numero\" inputmode=\"numeric\" autocomplete=\"cc-number\"></label>"
                + "<label>Nome impresso<input name=\"portador\" autocomplete=\"cc-name\"></label>"
                + "<label>Validade (MM/AA)<input name=\"validade\" autocomplete=\"cc-exp\"></label>"
                + "<label>CVV<input name=\"cvv\" inputmode=\"numeric\" autocomplete=\"cc-csc\"></label>"
                + "<button type=\"submit\">Cadastrar</button></form></body></html>");
    }

    /** The card page's form: keeps the card, then goes to the partner portal the app waits for. */
    static synchronized Answer pagparkCadastrarCartao(Call c) throws Exception {
        JSONObject t = tokenizacoes.get(c.args[0]);
        if (t == null) {
            return pagparkFormulario(c.args[0], "");
        }
        Map<String, String> f = c.form();
        String numero = f.getOrDefault("numero", "");
        String erro = erroCartao(numero, f.getOrDefault("validade", ""), f.getOrDefault("cvv", ""), true);
        if (erro == null && f.getOrDefault("portador", "").isBlank()) {
            erro = "Informe o nome impresso no cartão.";
        }
        if (erro != null) {
            return pagparkFormulario(c.args[0], erro);
        }
        String digitos = numero.replaceAll("\\D", "");
        t.put("number", "************" + digitos.substring(digitos.length() - 4))
                .put("token", id("PPTK"))
                .put("brand", bandeira(digitos))
                .put("numero", digitos)
                .put("validade", f.get("validade"));
        String destino = PORTAL_PAGPARK + "cartao-cadastrado?tokenizationId=" + URLEncoder.encode(c.args[0], "UTF-8")
                + "&redirect=" + URLEncoder.encode(t.optString("redirect"), "UTF-8");
        return Answer.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Cartão cadastrado</title>"
                + "<script>window.location.replace(\"" + destino + "\");</script></head><body>"
                + "<p>Cartão cadastrado com sucesso.</p><a href=\"" + html(destino) + "\">Continuar</a></body></html>");
    }

    /** GET /Cartao/v1/ConsultarCartaoTokenizado/{id}: the card once registered, 404 before. */
    static synchronized Answer pagparkCartao(Call c) throws Exception {
        JSONObject t = tokenizacoes.get(c.args[0]);
        if (t == null || !t.has("token")) {
            return erroPagpark(404, "Cartão ainda não cadastrado.");
        }
        return json(200, new JSONObject().put("tokenizationId", c.args[0]).put("number", t.optString("number"))
                .put("token", t.optString("token")).put("brand", t.optString("brand")));
    }

    static JSONObject estadia(Stay s, long agora) throws Exception {
        JSONObject conf = config("estacionamento_pagpark");
        int total = total(conf, s, agora);
        return new JSONObject()
                .put("identificacaoMidia", s.numero)
                .put("valorAPagar", total)
                .put("valorPago", s.pago)
                .put("dataHoraAValidar", local(s.saidaAte > agora ? s.saidaAte : agora + janelaSaida(conf)))
                .put("dataHoraEntrada", local(s.entrada))
                .put("horaAberturaSessao", local(agora))
                .put("horaExpiracaoSessao", local(agora + 10 * 60000L));
    }

    /** GET /Estadia/v1/{estacionamento}/{ticket}. */
    static synchronized Answer pagparkEstadia(Call c) throws Exception {
        Stay s = pagpark.get(c.args[1]);
        if (estacionamentoPagpark(c.args[0]) == null || s == null || !String.valueOf(s.garagem).equals(c.args[0])) {
            return erroPagpark(404, "Estadia não encontrada.");
        }
        return json(200, estadia(s, System.currentTimeMillis()));
    }

    /** POST /Validacao/v1/IncluirPedidoComToken: an order paying the stay with a tokenized card. */
    static synchronized Answer pagparkPedido(Call c) throws Exception {
        JSONObject pedido = c.json();
        Stay s = pagpark.get(pedido.optString("identificacaoMidia"));
        if (estacionamentoPagpark(pedido.optString("idEstacionamento")) == null || s == null) {
            return erroPagpark(404, "Estadia não encontrada.");
        }
        JSONObject cartao = null;
        for (JSONObject t : tokenizacoes.values()) {
            if (pedido.optString("token").equals(t.optString("token", null))) {
                cartao = t;
            }
        }
        if (cartao == null) {
            return json(200, new JSONObject().put("status", 4).put("mensagem", "Cartão não autorizado."));
        }
        String doc = pedido.optString("document", "");
        if (!doc.isEmpty() && !cpfValido(doc) && !cnpjValido(doc)) {
            return json(200, new JSONObject().put("status", 7).put("mensagem", "Documento do tomador inválido."));
        }
        long agora = System.currentTimeMillis();
        int devido = total(config("estacionamento_pagpark"), s, agora) - s.pago;
        if (devido <= 0 || !String.valueOf(devido).equals(pedido.optString("valorEstadia"))) {
            return json(200, new JSONObject().put("status", 9).put("mensagem", "Valor da estadia divergente."));
        }
        String id = id("PED");
        pedidosPagpark.put(id, new JSONObject().put("identificacaoIntegracao", id).put("midia", s.numero)
                .put("estacionamento", pedido.optString("idEstacionamento")).put("valor", devido).put("documento", doc)
                .put("bandeira", cartao.optString("brand")).put("criadoEm", agora).put("consultas", 0).put("status", 1));
        return json(200, new JSONObject().put("status", 1).put("identificacaoIntegracao", id));
    }

    /** GET /Validacao/v1/ConsultarPedido/{id}: pending at first, paid after a few polls or seconds. */
    static synchronized Answer pagparkConsultarPedido(JSONObject p) throws Exception {
        if (p == null) {
            return erroPagpark(404, "Pedido não encontrado.");
        }
        long agora = System.currentTimeMillis();
        p.put("consultas", p.optInt("consultas") + 1);
        Stay s = pagpark.get(p.optString("midia"));
        // The order turns paid after enough polls or enough time, and the tokenized card is never
        // charged. A real PagPark order would be settled by charging the card behind the token,
        // and could be declined.
        if (p.optInt("status") == 1 && (p.optInt("consultas") > CONSULTAS_ATE_PAGAR || agora - p.optLong("criadoEm") >= TEMPO_ATE_PAGAR)) {
            registrarPagamento(config("estacionamento_pagpark"), s, p.optInt("valor"), agora);
            p.put("status", 2).put("pagoEm", agora).put("saidaAte", s.saidaAte)
                    .put("autorizacao", id("AUT")).put("recibo", String.valueOf(7000 + pedidosPagpark.size()));
        }
        JSONObject est = estacionamentoPagpark(p.optString("estacionamento"));
        JSONObject out = new JSONObject()
                .put("identificacaoIntegracao", p.optString("identificacaoIntegracao"))
                .put("statusPedidoValidacao", p.optInt("status"))
                .put("dataPagamento", p.optInt("status") == 2 ? local(p.optLong("pagoEm")) : JSONObject.NULL)
                .put("sessaoValidacao", new JSONObject()
                        .put("identificacaoMidia", p.optString("midia"))
                        .put("dataHoraAValidar", p.has("saidaAte") ? local(p.optLong("saidaAte")) : JSONObject.NULL)
                        .put("dataHoraEntrada", s == null ? JSONObject.NULL : local(s.entrada))
                        .put("estacionamento", new JSONObject().put("nome", est.optString("nome")).put("endereco", est.optString("endereco"))
                                .put("ccm", est.optString("ccm")).put("cnpj", est.optString("cnpj"))));
        if (p.optInt("status") == 2) {
            out.put("transacao", new JSONObject()
                    .put("valorPago", p.optInt("valor"))
                    .put("dataTransacao", local(p.optLong("pagoEm")))
                    .put("documentoTomador", p.optString("documento"))
                    .put("formaPagamento", new JSONObject().put("bandeira", p.optString("bandeira")).put("codAutorizacao", p.optString("autorizacao")))
                    .put("recibo", new JSONObject().put("numeroRecibo", p.optString("recibo")).put("serieRecibo", "A")
                            .put("numeroControleRecibo", p.optString("identificacaoIntegracao"))));
        }
        return json(200, out);
    }

    static synchronized Answer pagparkPedidoPorMidia(Call c) throws Exception {
        JSONObject ultimo = null;
        for (JSONObject p : pedidosPagpark.values()) {
            if (p.optString("midia").equals(c.args[0]) && p.optString("estacionamento").equals(c.args[1])) {
                ultimo = p;
            }
        }
        return pagparkConsultarPedido(ultimo);
    }

    /** Legacy Nepos: POST /consulta/estacionamento {nepos:{user:{token,idUsuario}, numeroCartao, tipoCaptura, idEc}}. */
    static synchronized Answer neposConsulta(Call c) throws Exception {
        JSONObject nepos = c.json().optJSONObject("nepos");
        if (nepos == null) {
            return json(400, new JSONObject().put("erro", "nepos ausente"));
        }
        JSONObject user = nepos.optJSONObject("user");
        if (user == null || user.optString("token").isEmpty() || user.optString("idUsuario").isEmpty()) {
            return json(200, new JSONObject().put("nepos", new JSONObject().put("response", false).put("sessaoInvalida", true)));
        }
        Stay s = pagpark.get(nepos.optString("numeroCartao").trim());
        if (s == null || s.garagem != nepos.optInt("idEc")) {
            return json(200, new JSONObject().put("nepos", new JSONObject().put("response", false)
                    .put("message", "Ticket não encontrado neste estacionamento.")));
        }
        long agora = System.currentTimeMillis();
        JSONObject e = estadia(s, agora);
        return json(200, new JSONObject().put("nepos", new JSONObject()
                .put("response", true)
                .put("numeroCartao", s.numero)
                .put("tipoCaptura", nepos.optInt("tipoCaptura"))
                .put("dataEntrada", e.get("dataHoraEntrada"))
                .put("valor", e.getInt("valorAPagar") - e.getInt("valorPago"))
                .put("valorPago", e.getInt("valorPago"))
                .put("dataHoraAValidar", e.get("dataHoraAValidar"))));
    }

    // ---- Parkmonit ----

    /** POST /api/v1/metricas with Authorization "Token <tracking id>": kept in metricas. */
    static synchronized Answer metrica(Call c) throws Exception {
        String auth = c.headers.getOrDefault("authorization", "");
        if (!auth.startsWith("Token ") || auth.substring(6).isBlank()) {
            return json(401, new JSONObject().put("erro", "token ausente"));
        }
        metricas.add(c.json().put("token", auth.substring(6)));
        return json(201, new JSONObject());
    }

    /** POST /api/v1/frameworks: the parking framework's licence check. No app is licensed here. */
    static synchronized Answer licenca(Call c) throws Exception {
        verificacoesLicenca.add(c.json());
        return json(403, new JSONObject().put("mensagem", "Framework de estacionamento não licenciado para este aplicativo."));
    }

    // ---- Mall parking coupons ----
    // The coupons are those the customer took in the mall (CouponRoutes keeps them); their
    // codigo_estacionamento is the systemId of the WPS promotion the framework applies.

    /** GET /api/v2/cupons_emitidos/estacionamento/{local}.json: the customer's usable parking coupons of the place. */
    static Answer cuponsEstacionamento(Call c) throws Exception {
        return CouponRoutes.parkingCoupons(c);
    }

    /** POST /api/v1/cupons_emitidos/{id}/{reservar|resgatar|cancelar_reserva}.json, form codigo_reserva (the ticket). */
    static Answer cupomAcao(Call c) throws Exception {
        return CouponRoutes.reservation(c);
    }
}
