/*
 * Stand-in for the host point-of-sale program (not in this repository): the PIX "copia e cola" payload (EMV fields of the BR Code, closed by a CRC16-CCITT).
 */
package br.com.nfce.classes.biblioteca;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;

public class BibliotecaPIX {

    private String pixKey = "";
    private String description = "";
    private String merchantName = "";
    private String merchantCity = "";
    private BigDecimal amount;
    private String txid = "***";

    public BibliotecaPIX setPixKey(String pixKey) {
        this.pixKey = pixKey;
        return this;
    }

    public BibliotecaPIX setDescription(String description) {
        this.description = description;
        return this;
    }

    public BibliotecaPIX setMerchantName(String merchantName) {
        this.merchantName = merchantName;
        return this;
    }

    public BibliotecaPIX setMerchantCity(String merchantCity) {
        this.merchantCity = merchantCity;
        return this;
    }

    public BibliotecaPIX setAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }

    public BibliotecaPIX setTxid(String txid) {
        this.txid = txid;
        return this;
    }

    public String getPayload() {
        String conta = campo("00", "br.gov.bcb.pix") + campo("01", pixKey) + (description.isEmpty() ? "" : campo("02", description));
        String payload = campo("00", "01")
                + campo("26", conta)
                + campo("52", "0000")
                + campo("53", "986")
                + (amount != null && amount.signum() > 0 ? campo("54", amount.setScale(2, RoundingMode.HALF_UP).toPlainString()) : "")
                + campo("58", "BR")
                + campo("59", merchantName)
                + campo("60", merchantCity)
                + campo("62", campo("05", txid))
                + "6304";
        return payload + String.format("%04X", crc16(payload));
    }

    private static String campo(String id, String valor) {
        return id + String.format("%02d", valor.length()) + valor;
    }

    private static int crc16(String texto) {
        int crc = 0xFFFF;
        for (byte b : texto.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
