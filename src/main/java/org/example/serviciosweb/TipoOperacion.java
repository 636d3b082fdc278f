/*
 * Defines the service operations, with each constant carrying a fixed integer code from 1 to 10
 * that getOperacion returns.
 */
package org.example.serviciosweb;

/**
 * Operaciones disponibles, cada una con su código numérico
 */
public enum TipoOperacion {
    EXISTE_USUARIO_SIN_PASSW (1),
    REGISTRA_USUARIO (2),
    ADD_AMIGO (3),
    QUITAR_AMIGOS (4),
    ENVIAR_CORREO (5),
    ACTUALIZAR_ESTADO (6),
    MOSTRAR_AMIGOS (7),
    MOSTRAR_AMIGOS_ESTADO (8),
    ESCRIBIR_MENSAJE (9),
    MARCAR_LEIDOS (10);

    /**
     * Set explicitly per constant, so reordering constants changes ordinal() but not this code;
     * for example, MARCAR_LEIDOS is 10.
     */
    private final int operacion;
    TipoOperacion(int op) { this.operacion = op; }
    public int getOperacion() { return this.operacion; }
}
