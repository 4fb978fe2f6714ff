package com.zenmeto.declaraciones;

/**
 * Anexo de una declaracion (nodo ANEXO del XML).
 */
public class Anexo
{
}
