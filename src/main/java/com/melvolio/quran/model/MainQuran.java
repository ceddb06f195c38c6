/*
 * Carries six text fields and a separate extra string, each filled through one of three
 * constructors or the setters. Fields that a constructor does not set stay null, and the getters
 * return the stored references as they are.
 */
package com.melvolio.quran.model;

public class MainQuran {

    private String Namkoron;
    private String Shanenujul;
    private String Baykkha;
    private String Tika;
    private String Jogoshutro;
    private String Mulniti;
    private String anything;

    public MainQuran(String namkoron, String shanenujul, String baykkha, String tika, String jogoshutro, String mulniti) {
        Namkoron = namkoron;
        Shanenujul = shanenujul;
        Baykkha = baykkha;
        Tika = tika;
        Jogoshutro = jogoshutro;
        Mulniti = mulniti;
    }

    /**
     * Sets only anything; the six other fields remain null, so readers must handle null from their
     * getters.
     */
    public MainQuran(String anything) {
        this.anything = anything;
    }

    /**
     * Takes Tika first and anything second, and the other five fields stay null; swapping the two
     * arguments at a call site still compiles because both are String.
     */
    public MainQuran(String Tika, String anything) {
        this.anything = anything;
        this.Tika = Tika;
    }

    public String getAnything() {
        return anything;
    }

    public void setAnything(String anything) {
        this.anything = anything;
    }

    public String getNamkoron() {
        return Namkoron;
    }

    public void setNamkoron(String namkoron) {
        Namkoron = namkoron;
    }

    public String getShanenujul() {
        return Shanenujul;
    }

    public void setShanenujul(String shanenujul) {
        Shanenujul = shanenujul;
    }

    public String getBaykkha() {
        return Baykkha;
    }

    public void setBaykkha(String baykkha) {
        Baykkha = baykkha;
    }

    public String getTika() {
        return Tika;
    }

    public void setTika(String tika) {
        Tika = tika;
    }

    public String getJogoshutro() {
        return Jogoshutro;
    }

    public void setJogoshutro(String jogoshutro) {
        Jogoshutro = jogoshutro;
    }

    public String getMulniti() {
        return Mulniti;
    }

    public void setMulniti(String mulniti) {
        Mulniti = mulniti;
    }
}
