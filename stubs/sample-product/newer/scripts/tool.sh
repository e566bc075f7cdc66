#!/bin/sh
echo "sample tool"
