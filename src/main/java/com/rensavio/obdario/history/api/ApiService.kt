/*
 * Declares an empty ApiService interface that has no methods to implement.
 */
package com.rensavio.obdario.history.api

interface ApiService
